/*
 * Maps this module's 25 layouts to data-binding objects and back. getDataBinder turns a layout
 * resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * against the one string that layout expects, and builds that layout's binding class; getLayoutId
 * goes from tag string to resource id through InnerLayoutIdLookup. convertBrIdToString turns a BR
 * id into a property name through InnerBrLookup, and collectDependencies names the base-adapters
 * mapper as the one other mapper. All three tables are static, filled once when their class loads,
 * and must agree on the same layouts and tags.
 */
package com.weltadex.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.DialogAutoLoginBinding;
import app.ui.binding.GroupMarketItemBindingImpl;
import app.ui.binding.ItemMarketSpecialBindingImpl;
import app.ui.binding.MarketDoubleDropBinding;
import app.ui.binding.MarketDoubleDropSingleOddBindingImpl;
import app.ui.binding.MarketGroupItemBindingImpl;
import app.ui.binding.MarketOverUnderItemBindingImpl;
import app.ui.binding.MarketSingleOddBinding;
import app.ui.binding.MoreMarketsItemBindingImpl;
import app.ui.binding.SportMarketItemBinding;
import app.ui.binding.SportOutcomeItemBindingImpl;
import app.ui.binding.SportOutcomeMarketBinding;
import app.ui.binding.SportScorePickerItemBinding;
import app.ui.binding.ToolbarDialogBindingImpl;
import app.ui.binding.VirtualCorrectScoreBindingImpl;
import app.ui.binding.VirtualGroupMarketItemBindingImpl;
import app.ui.binding.DalroTecItemBindingImpl;
import app.ui.binding.DalroTecItemBindingImpl2;
import app.ui.binding.DalroTecItemDoubleDropBinding;
import app.ui.binding.VirtualOverUnderItemBindingImpl;
import app.ui.binding.VirtualRacingItemBindingImpl;
import app.ui.binding.VirtualSportItemBindingImpl;
import app.ui.binding.VirtualTotalNumberBindingImpl;
import app.ui.binding.VirtualTwoWayItemBindingImpl;
import app.ui.binding.FooterProgressBinding;

import com.teltalix.jalrarex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local layout codes run densely from 1 to 25, one per layout; 0 is left unused because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as not one of this
   * module's layouts.
   */
  private static final int LAYOUT_DIALOGAUTOLOGIN = 1;

  private static final int LAYOUT_DIALOGAUTOLOGINCONFIRMED = 2;

  private static final int LAYOUT_ITEMMARKETBOTHTEAMS = 3;

  private static final int LAYOUT_ITEMMARKETCORRECTSCORE = 4;

  private static final int LAYOUT_ITEMMARKETDOUBLEDROPSINGLEODD = 5;

  private static final int LAYOUT_ITEMMARKETDROPGROUP = 6;

  private static final int LAYOUT_ITEMMARKETGROUP = 7;

  private static final int LAYOUT_ITEMMARKETHORSERACING = 8;

  private static final int LAYOUT_ITEMMARKETMATCHRESULT = 9;

  private static final int LAYOUT_ITEMMARKETMOREMARKETS = 10;

  private static final int LAYOUT_ITEMMARKETOVERUNDER = 11;

  private static final int LAYOUT_ITEMMARKETSINGLEDROPDOUBLEODD = 12;

  private static final int LAYOUT_ITEMMARKETSINGLEDROPSINGLEODD = 13;

  private static final int LAYOUT_ITEMMARKETSPECIAL = 14;

  private static final int LAYOUT_ITEMMARKETVIRTUALBOXINGSINGLEODDDOUBLEDROP = 15;

  private static final int LAYOUT_ITEMMARKETVIRTUALCORRECTSCORE = 16;

  private static final int LAYOUT_ITEMMARKETVIRTUALFOOTBALLSINGLEODDDOUBLEDROP = 17;

  private static final int LAYOUT_ITEMMARKETVIRTUALGROUP = 18;

  private static final int LAYOUT_ITEMMARKETVIRTUALOVERUNDER = 19;

  private static final int LAYOUT_ITEMMARKETVIRTUALRACING = 20;

  private static final int LAYOUT_ITEMMARKETVIRTUALTHREEWAY = 21;

  private static final int LAYOUT_ITEMMARKETVIRTUALTOTALNUMBER = 22;

  private static final int LAYOUT_ITEMMARKETVIRTUALTWOWAY = 23;

  private static final int LAYOUT_ITEMVIRTUALSPORT = 24;

  /**
   * The last code is 25, equal to the number of layouts, which is also the initial capacity of
   * both lookup tables.
   */
  private static final int LAYOUT_ITEMVIRTUALUPCOMING = 25;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the switch in
   * getDataBinder dispatches on the value, so each entry needs a matching case.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Each resource id must be put only once; a second put with the same key would silently
    // overwrite the first code.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_auto_login, LAYOUT_DIALOGAUTOLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_auto_login_confirmed, LAYOUT_DIALOGAUTOLOGINCONFIRMED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_both_teams, LAYOUT_ITEMMARKETBOTHTEAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_correct_score, LAYOUT_ITEMMARKETCORRECTSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_double_drop_single_odd, LAYOUT_ITEMMARKETDOUBLEDROPSINGLEODD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_drop_group, LAYOUT_ITEMMARKETDROPGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_group, LAYOUT_ITEMMARKETGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_horse_racing, LAYOUT_ITEMMARKETHORSERACING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_match_result, LAYOUT_ITEMMARKETMATCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_more_markets, LAYOUT_ITEMMARKETMOREMARKETS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_over_under, LAYOUT_ITEMMARKETOVERUNDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_single_drop_double_odd, LAYOUT_ITEMMARKETSINGLEDROPDOUBLEODD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_single_drop_single_odd, LAYOUT_ITEMMARKETSINGLEDROPSINGLEODD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_special, LAYOUT_ITEMMARKETSPECIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_boxing_single_odd_double_drop, LAYOUT_ITEMMARKETVIRTUALBOXINGSINGLEODDDOUBLEDROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_correct_score, LAYOUT_ITEMMARKETVIRTUALCORRECTSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_football_single_odd_double_drop, LAYOUT_ITEMMARKETVIRTUALFOOTBALLSINGLEODDDOUBLEDROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_group, LAYOUT_ITEMMARKETVIRTUALGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_over_under, LAYOUT_ITEMMARKETVIRTUALOVERUNDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_racing, LAYOUT_ITEMMARKETVIRTUALRACING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_three_way, LAYOUT_ITEMMARKETVIRTUALTHREEWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_total_number, LAYOUT_ITEMMARKETVIRTUALTOTALNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_market_virtual_two_way, LAYOUT_ITEMMARKETVIRTUALTWOWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_virtual_sport, LAYOUT_ITEMVIRTUALSPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_virtual_upcoming, LAYOUT_ITEMVIRTUALUPCOMING);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_market_group yields 7 (LAYOUT_ITEMMARKETGROUP); a layout id that is
    // not in the table yields 0, skips the whole block and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Each layout's root view must carry a tag shaped "layout/<layout name>_0", and the matching
      // case below compares it exactly.
      final Object tag = view.getTag();
      // A registered layout with no tag is an error for all 25 layouts, thrown before any case is
      // chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts one tag string and builds one binding class; any other non-null tag
      // throws IllegalArgumentException quoting the tag it received, so a mismatch between the
      // view and the requested layout surfaces at once.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGAUTOLOGIN: {
          if ("layout/dialog_auto_login_0".equals(tag)) {
            return new DialogAutoLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_auto_login is invalid. Received: " + tag);
        }
        // Class names do not follow layout names in several cases, as here, where
        // dialog_auto_login_confirmed builds ToolbarDialogBindingImpl; the caller receives
        // whatever class its case names.
        case  LAYOUT_DIALOGAUTOLOGINCONFIRMED: {
          if ("layout/dialog_auto_login_confirmed_0".equals(tag)) {
            return new ToolbarDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_auto_login_confirmed is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETBOTHTEAMS: {
          if ("layout/item_market_both_teams_0".equals(tag)) {
            return new SportOutcomeMarketBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_both_teams is invalid. Received: " + tag);
        }
        // Trace: a view tagged "layout/item_market_correct_score_0" with
        // R.layout.item_market_correct_score gives code 4, passes this check and returns a
        // SportScorePickerItemBinding.
        case  LAYOUT_ITEMMARKETCORRECTSCORE: {
          if ("layout/item_market_correct_score_0".equals(tag)) {
            return new SportScorePickerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_correct_score is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETDOUBLEDROPSINGLEODD: {
          if ("layout/item_market_double_drop_single_odd_0".equals(tag)) {
            return new MarketDoubleDropSingleOddBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_double_drop_single_odd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETDROPGROUP: {
          if ("layout/item_market_drop_group_0".equals(tag)) {
            return new GroupMarketItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_drop_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETGROUP: {
          if ("layout/item_market_group_0".equals(tag)) {
            return new MarketGroupItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_group is invalid. Received: " + tag);
        }
        // The horse-racing layout builds SportOutcomeItemBindingImpl, while the both-teams layout
        // (code 3) builds SportOutcomeMarketBinding.
        case  LAYOUT_ITEMMARKETHORSERACING: {
          if ("layout/item_market_horse_racing_0".equals(tag)) {
            return new SportOutcomeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_horse_racing is invalid. Received: " + tag);
        }
        // Code 9 builds SportMarketItemBinding, one of the classes named without the Impl suffix.
        case  LAYOUT_ITEMMARKETMATCHRESULT: {
          if ("layout/item_market_match_result_0".equals(tag)) {
            return new SportMarketItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_match_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETMOREMARKETS: {
          if ("layout/item_market_more_markets_0".equals(tag)) {
            return new MoreMarketsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_more_markets is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETOVERUNDER: {
          if ("layout/item_market_over_under_0".equals(tag)) {
            return new MarketOverUnderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_over_under is invalid. Received: " + tag);
        }
        // Code 12 builds MarketDoubleDropBinding, while code 5, whose layout name swaps "single"
        // and "double", builds MarketDoubleDropSingleOddBindingImpl; keep each paired with its own
        // class.
        case  LAYOUT_ITEMMARKETSINGLEDROPDOUBLEODD: {
          if ("layout/item_market_single_drop_double_odd_0".equals(tag)) {
            return new MarketDoubleDropBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_single_drop_double_odd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETSINGLEDROPSINGLEODD: {
          if ("layout/item_market_single_drop_single_odd_0".equals(tag)) {
            return new MarketSingleOddBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_single_drop_single_odd is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETSPECIAL: {
          if ("layout/item_market_special_0".equals(tag)) {
            return new ItemMarketSpecialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_special is invalid. Received: " + tag);
        }
        // The boxing and three-way virtual layouts use two different classes,
        // DalroTecItemBindingImpl and DalroTecItemBindingImpl2. Keep each layout paired
        // with its own class.
        case  LAYOUT_ITEMMARKETVIRTUALBOXINGSINGLEODDDOUBLEDROP: {
          if ("layout/item_market_virtual_boxing_single_odd_double_drop_0".equals(tag)) {
            return new DalroTecItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_boxing_single_odd_double_drop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETVIRTUALCORRECTSCORE: {
          if ("layout/item_market_virtual_correct_score_0".equals(tag)) {
            return new VirtualCorrectScoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_correct_score is invalid. Received: " + tag);
        }
        // The football double-drop layout builds DalroTecItemDoubleDropBinding, a third class
        // beside the two named above.
        case  LAYOUT_ITEMMARKETVIRTUALFOOTBALLSINGLEODDDOUBLEDROP: {
          if ("layout/item_market_virtual_football_single_odd_double_drop_0".equals(tag)) {
            return new DalroTecItemDoubleDropBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_football_single_odd_double_drop is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETVIRTUALGROUP: {
          if ("layout/item_market_virtual_group_0".equals(tag)) {
            return new VirtualGroupMarketItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETVIRTUALOVERUNDER: {
          if ("layout/item_market_virtual_over_under_0".equals(tag)) {
            return new VirtualOverUnderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_over_under is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETVIRTUALRACING: {
          if ("layout/item_market_virtual_racing_0".equals(tag)) {
            return new VirtualRacingItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_racing is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETVIRTUALTHREEWAY: {
          if ("layout/item_market_virtual_three_way_0".equals(tag)) {
            return new DalroTecItemBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_three_way is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETVIRTUALTOTALNUMBER: {
          if ("layout/item_market_virtual_total_number_0".equals(tag)) {
            return new VirtualTotalNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_total_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMARKETVIRTUALTWOWAY: {
          if ("layout/item_market_virtual_two_way_0".equals(tag)) {
            return new VirtualTwoWayItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_market_virtual_two_way is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIRTUALSPORT: {
          if ("layout/item_virtual_sport_0".equals(tag)) {
            return new VirtualSportItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_virtual_sport is invalid. Received: " + tag);
        }
        // Last case, code 25: the item_virtual_upcoming layout builds FooterProgressBinding.
        case  LAYOUT_ITEMVIRTUALUPCOMING: {
          if ("layout/item_virtual_upcoming_0".equals(tag)) {
            return new FooterProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_virtual_upcoming is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for a layout id absent from INTERNAL_LAYOUT_ID_LOOKUP, since every code from 1
    // to 25 has a case that returns or throws; null tells the caller this mapper has no binding
    // for that layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag, so callers see both as no layout.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_market_special_0" maps to R.layout.item_market_special;
    // "layout/item_market_special_1" is not a key, so get returns null and the method returns 0
    // rather than unboxing null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked first so that views[0] below cannot fail on a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload: an unknown layout id gives 0 and falls through to
    // return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and a null tag still throws for any registered layout.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every layout in the table, once the tag check passes, this
      // overload returns null, the same as for an unknown layout.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Example: 12 gives "price"; an id outside 0 to 18 is absent from the SparseArray, whose get
    // then returns null, and that null is passed straight back.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, sized for its single entry.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returned as a dependency so that the base-adapters mapper can be asked about layout and BR
    // ids that this class does not list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Reverse table from numeric BR ids to property names, read only by convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * 19 entries, ids 0 to 18 with no gaps; id 0 is "_all".
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      // Ids follow the alphabetical order of the names; each id must match the one the binding
      // classes use for that property, or convertBrIdToString returns the wrong name.
      sKeys.put(/* _all */ 0, "_all");
      sKeys.put(/* displayed */ 1, "displayed");
      sKeys.put(/* enabled */ 2, "enabled");
      sKeys.put(/* firstDropName */ 3, "firstDropName");
      sKeys.put(/* holder */ 4, "holder");
      sKeys.put(/* item */ 5, "item");
      sKeys.put(/* loading */ 6, "loading");
      sKeys.put(/* marketItem */ 7, "marketItem");
      sKeys.put(/* name */ 8, "name");
      sKeys.put(/* outcomeItem */ 9, "outcomeItem");
      sKeys.put(/* overOutcomeItem */ 10, "overOutcomeItem");
      sKeys.put(/* pairName */ 11, "pairName");
      sKeys.put(/* price */ 12, "price");
      sKeys.put(/* priceState */ 13, "priceState");
      sKeys.put(/* secondDropName */ 14, "secondDropName");
      sKeys.put(/* secondDropVisibility */ 15, "secondDropVisibility");
      sKeys.put(/* state */ 16, "state");
      sKeys.put(/* suspended */ 17, "suspended");
      sKeys.put(/* underOutcomeItem */ 18, "underOutcomeItem");
    }
  }

  /**
   * Tag-to-resource table read by getLayoutId; it is the inverse of the tag checks in
   * getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Its 25 keys must match the case tags exactly, and its values the keys of
     * INTERNAL_LAYOUT_ID_LOOKUP: a layout added here only would get a resource id from getLayoutId
     * yet a null binding from getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      sKeys.put("layout/dialog_auto_login_0", R.layout.dialog_auto_login);
      sKeys.put("layout/dialog_auto_login_confirmed_0", R.layout.dialog_auto_login_confirmed);
      sKeys.put("layout/item_market_both_teams_0", R.layout.item_market_both_teams);
      sKeys.put("layout/item_market_correct_score_0", R.layout.item_market_correct_score);
      sKeys.put("layout/item_market_double_drop_single_odd_0", R.layout.item_market_double_drop_single_odd);
      sKeys.put("layout/item_market_drop_group_0", R.layout.item_market_drop_group);
      sKeys.put("layout/item_market_group_0", R.layout.item_market_group);
      sKeys.put("layout/item_market_horse_racing_0", R.layout.item_market_horse_racing);
      sKeys.put("layout/item_market_match_result_0", R.layout.item_market_match_result);
      sKeys.put("layout/item_market_more_markets_0", R.layout.item_market_more_markets);
      sKeys.put("layout/item_market_over_under_0", R.layout.item_market_over_under);
      sKeys.put("layout/item_market_single_drop_double_odd_0", R.layout.item_market_single_drop_double_odd);
      sKeys.put("layout/item_market_single_drop_single_odd_0", R.layout.item_market_single_drop_single_odd);
      sKeys.put("layout/item_market_special_0", R.layout.item_market_special);
      sKeys.put("layout/item_market_virtual_boxing_single_odd_double_drop_0", R.layout.item_market_virtual_boxing_single_odd_double_drop);
      sKeys.put("layout/item_market_virtual_correct_score_0", R.layout.item_market_virtual_correct_score);
      sKeys.put("layout/item_market_virtual_football_single_odd_double_drop_0", R.layout.item_market_virtual_football_single_odd_double_drop);
      sKeys.put("layout/item_market_virtual_group_0", R.layout.item_market_virtual_group);
      sKeys.put("layout/item_market_virtual_over_under_0", R.layout.item_market_virtual_over_under);
      sKeys.put("layout/item_market_virtual_racing_0", R.layout.item_market_virtual_racing);
      sKeys.put("layout/item_market_virtual_three_way_0", R.layout.item_market_virtual_three_way);
      sKeys.put("layout/item_market_virtual_total_number_0", R.layout.item_market_virtual_total_number);
      sKeys.put("layout/item_market_virtual_two_way_0", R.layout.item_market_virtual_two_way);
      sKeys.put("layout/item_virtual_sport_0", R.layout.item_virtual_sport);
      sKeys.put("layout/item_virtual_upcoming_0", R.layout.item_virtual_upcoming);
    }
  }
}
