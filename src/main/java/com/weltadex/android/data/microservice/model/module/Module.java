/*
 * Groups a list of Datum entries with display flags, a footer link, column titles and published
 * device names. Identity is the id alone: equals and hashCode use only mId, and equalsModule
 * compares contents. EMPTY is a sentinel with a blank id and empty lists. The copy constructor
 * deep-copies only the data list and shares the other lists and objects.
 */
package com.weltadex.android.data.microservice.model.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Module {
    /**
     * With a blank id, isEmpty is true; with no data, getDataCategory returns "UNKNOWN".
     */
    public static final Module EMPTY = new Module("", "",
        0, 0, false,
        false, false, false, false, DataSelection.EMPTY,
        FooterLink.EMPTY, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
    /**
     * Matched exactly by isMobilePublished, so "Mobile" in the device list does not count.
     */
    private static final String PUBLISH_DEVICE_MOBILE = "mobile";
    private final String mId;
    private final String mTitle;
    private final FooterLink mFooterLink;
    private final boolean mHaCashout;
    private final int mDisplayOrder;
    private final boolean mIsShowExpanded;
    private final int mTotalEvents;
    private final DataSelection mDataSelection;
    private final List<Datum> mData;
    private final List<String> mOutcomeColumnsTitles;
    private final List<String> mPublishedDevices;
    private final boolean mIsSpecial;
    private final boolean mIsEnhanced;
    private final boolean mHasYourCall;

    /**
     * All lists are kept by reference. The cashoutAvaial argument feeds mHaCashout, which
     * hasCashout returns.
     */
    public Module(String id, String title, int displayOrder, int totalEvents, boolean isSpecial,
                  boolean isEnhanced, boolean showExpanded, boolean cashoutAvaial, boolean hasYourCall,
                  DataSelection dataSelection, FooterLink footerLink, List<Datum> data,
                  List<String> columnsTitles, List<String> publishedDevices) {
        mId = id;
        mTitle = title;
        mDisplayOrder = displayOrder;
        mTotalEvents = totalEvents;
        mIsSpecial = isSpecial;
        mIsEnhanced = isEnhanced;
        mIsShowExpanded = showExpanded;
        mHaCashout = cashoutAvaial;
        mHasYourCall = hasYourCall;
        mDataSelection = dataSelection;
        mFooterLink = footerLink;
        mData = data;
        mOutcomeColumnsTitles = columnsTitles;
        mPublishedDevices = publishedDevices;
    }

    /**
     * A null source gives an immutable empty list. Otherwise each Datum is rebuilt with its copy
     * constructor.
     */
    private List<Datum> copyData(List<Datum> current) {
        if (current == null) {
            return Collections.emptyList();
        }

        List<Datum> newItems = new ArrayList<>(current.size());
        for (Datum item : current) {
            newItems.add(new Datum(item));
        }
        return newItems;
    }

    /**
     * Two modules with the same id but different titles or data are equal here, so hash-based
     * collections treat them as one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Module module = (Module) o;
        return mId.equals(module.mId);
    }

    /**
     * Compares contents field by field but leaves out mHasYourCall. Data selection, data, column
     * titles and devices are compared null-safely, but mId, mTitle and mFooterLink on this side
     * must not be null.
     */
    public boolean equalsModule(Module o) {
        if (this == o) return true;

        if (o == null) return false;
        if (mHaCashout != o.mHaCashout) return false;

        if (mDisplayOrder != o.mDisplayOrder) return false;
        if (mIsShowExpanded != o.mIsShowExpanded) return false;
        if (mTotalEvents != o.mTotalEvents) return false;
        if (mIsSpecial != o.mIsSpecial) return false;
        if (mIsEnhanced != o.mIsEnhanced) return false;
        if (!mId.equals(o.mId)) return false;
        if (!mTitle.equals(o.mTitle)) return false;
        if (mDataSelection != null ? !mDataSelection.equals(o.mDataSelection) : o.mDataSelection != null)
            return false;
        if (!mFooterLink.equals(o.mFooterLink)) return false;
        if (mData != null ? !mData.equals(o.mData) : o.mData != null) return false;
        if (mOutcomeColumnsTitles != null ? !mOutcomeColumnsTitles.equals(o.mOutcomeColumnsTitles) : o.mOutcomeColumnsTitles != null)
            return false;
        return mPublishedDevices != null ? mPublishedDevices.equals(o.mPublishedDevices) : o.mPublishedDevices == null;
    }

    /**
     * Takes the category from the first datum only. With no data, the result is "UNKNOWN".
     */
    public String getDataCategory() {
        if (lacksData()) {
            return "UNKNOWN";
        }

        return getDatum(0).getCategoryCode();
    }

    /**
     * Titles ["1","X","2"] with select "Match" and one datum holding two markets give true. Empty
     * titles, select "Selection", or data with no markets give false.
     */
    public boolean isColumnsTitlesAvailable() {
        if(mOutcomeColumnsTitles.isEmpty()){
            return false;
        }

        if("Selection".equals(getDataSelection())){
            return false;
        }

        for(Datum datum : mData){
            if(datum.getMarkets().size() > 0 ){
                return true;
            }
        }

        return false;
    }

    /**
     * Only mData is deep-copied; column titles, devices, data selection and footer link are shared
     * with the source.
     */
    public Module(Module module) {
        mId = module.mId;
        mHaCashout = module.mHaCashout;
        mTitle = module.mTitle;
        mDisplayOrder = module.mDisplayOrder;
        mIsShowExpanded = module.mIsShowExpanded;
        mTotalEvents = module.mTotalEvents;
        mDataSelection = module.mDataSelection;
        mFooterLink = module.mFooterLink;
        mData = copyData(module.mData);
        mOutcomeColumnsTitles = module.mOutcomeColumnsTitles;
        mPublishedDevices = module.mPublishedDevices;
        mIsSpecial = module.mIsSpecial;
        mIsEnhanced = module.mIsEnhanced;
        mHasYourCall = module.mHasYourCall;
    }

    public List<String> getColumnsTitles() {
        return mOutcomeColumnsTitles;
    }

    public List<Datum> getData() {
        return mData;
    }

    public String getDataSelection() {
        return mDataSelection.getSelect();
    }

    /**
     * An index past the end gives Datum.EMPTY, but a negative index still throws.
     */
    public Datum getDatum(int position) {
        return position < mData.size() ? mData.get(position) : Datum.EMPTY;
    }

    public int getDisplayOrder() {
        return mDisplayOrder;
    }

    public FooterLink getFooterLink() {
        return mFooterLink;
    }

    public String getId() {
        return mId;
    }

    public List<String> getPublishedDevices() {
        return mPublishedDevices;
    }

    /**
     * Unlike getDatum, there is no bounds check: empty data throws IndexOutOfBoundsException, so
     * check lacksData first.
     */
    public Datum getSelectionData() {
        return mData.get(0);
    }

    public String getTitle() {
        return mTitle;
    }

    public int getTotalEvents() {
        return mTotalEvents;
    }

    public boolean hasCashout() {
        return mHaCashout;
    }

    public boolean hasYourCall() {
        return mHasYourCall;
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    public boolean isEmpty() {
        return mId.isEmpty();
    }

    public boolean isEnhanced() {
        return mIsEnhanced;
    }

    public boolean isFooterLinkAvailable() {
        return mFooterLink.isAvailable();
    }

    public boolean isMobilePublished() {
        return mPublishedDevices.contains(PUBLISH_DEVICE_MOBILE);
    }

    public boolean isShowExpanded() {
        return mIsShowExpanded;
    }

    public boolean isSpecial() {
        return mIsSpecial;
    }

    /**
     * Drives getDataCategory's "UNKNOWN" fallback. A null list from the main constructor throws
     * here, while the copy constructor turns null into an empty list.
     */
    public boolean lacksData() {
        return mData.isEmpty();
    }

    @Override
    public String toString() {
        return "Module{" +
            "id='" + mId + '\'' +
            ", cashoutAvail=" + mHaCashout +
            ", title='" + mTitle + '\'' +
            ", displayOrder=" + mDisplayOrder +
            ", showExpanded=" + mIsShowExpanded +
            ", totalEvents=" + mTotalEvents +
            ", publishedDevices=" + mPublishedDevices +
            ", data=" + mData +
            ", dataSelection=" + mDataSelection +
            ", footerLink=" + mFooterLink +
            ", outcomeColumnsTitles=" + mOutcomeColumnsTitles +
            '}';
    }
}
