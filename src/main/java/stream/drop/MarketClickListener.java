package stream.drop;
import com.weltadex.android.screen.stream.bet.sport.view.StreamBetDropButton;
// scratch check only: the nested interface as stream/drop/MarketClickListener declares it
public abstract class MarketClickListener {
	public interface DropClickListener {
		void onDropClick(StreamBetDropButton button, DropItems.DropDownSource source, int v);
	}
}
