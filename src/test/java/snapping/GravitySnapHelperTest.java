package snapping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GravitySnapHelperTest {

    @Test
    public void startGravitySnapsThePartlyScrolledFirstItemBackToTheStartEdge() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false);
        list.setLayoutManager(layoutManager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 250, 100);
        list.scrollBy(30, 0);

        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(list);
        View snapView = snapHelper.findSnapView(layoutManager);

        // Item 0 shows 70 of its 100 px and is the nearest to the start edge: it scrolls back 30.
        assertEquals(0, list.getChildAdapterPosition(snapView));
        assertArrayEquals(new int[] {-30, 0}, snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView));
    }
}
