/*
 * Model of the remote system configuration, with one nullable public field per top-level JSON
 * section mapped by @SerializedName and each typed as a small nested class. The nested classes
 * carry their own helpers: status checks that turn raw flags into enabled or disabled answers,
 * empty() factories that return filled-in defaults, builders for list items, and Parcel support
 * for the update section. A section missing from the payload leaves its field null, so readers
 * must check it or substitute an empty() value.
 */
package com.weltadex.android.data.keystone.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class SystemConfiguration {

    @Nullable
    @SerializedName("URLRedirect")
    public URLRedirect urlRedirect;
    @Nullable
    @SerializedName("depositPageURL")
    public DepositPageRedirect depositPageRedirect;
    @Nullable
    @SerializedName("GamingRedirect")
    public GamingRedirect gamingRedirect;
    @Nullable
    @SerializedName("VirtualStreamURLs")
    public VirtualStreamURLs virtualStreamURLs;
    @Nullable
    @SerializedName("NativeLocationCheck")
    public LocationCheck locationCheck;
    @Nullable
    @SerializedName("OptInPushNotification")
    public Notifications notifications;
    @Nullable
    @SerializedName("android_force_update")
    public Update update;
    @Nullable
    @SerializedName("StreamBet")
    public StreamBet streamBet;
    @Nullable
    @SerializedName("StreamAndBetTutorial")
    public StreamBetTutorial tutorial;
    @Nullable
    @SerializedName("NativeConfig")
    public NativeConfig nativeConfig;
    @Nullable
    @SerializedName("android_shortcuts")
    public Shortcuts shortcuts;
    @Nullable
    @SerializedName("NewRelicNBLogsEnabled")
    public NativeBridgeLogs nativeBridgeLogs;
    @Nullable
    @SerializedName("nativeVideoPlayer")
    public NativeVideoPlayer nativeVideoPlayer;
    @SerializedName("android_splash_screen")
    @Nullable
    public DynamicSplashScreen dynamicSplashScreen;
    @SerializedName("android_rate_us_dialog")
    @Nullable
    public RateUsDialogConfig rateUsDialogConfig;

    /**
     * Splash-screen section made of a switch plus dated image items; isDisabled is only the
     * negation of isEnabled and never looks at the items.
     */
    public static class DynamicSplashScreen {
        public boolean isEnabled;
        /**
         * Starts as an empty list rather than null.
         */
        public List<Item> items = new ArrayList<>();

        public boolean isDisabled() {
            return !isEnabled;
        }

        public static class Item {
            public String title;
            public String imageUrl;
            /**
             * Dates are stored as given, and nothing here checks that startDate comes before
             * endDate.
             */
            public Date startDate;
            public Date endDate;

            public Item(String title, String imageUri, Date startDate, Date endDate) {
                this.title = title;
                this.imageUrl = imageUri;
                this.startDate = startDate;
                this.endDate = endDate;
            }

            /**
             * Fluent builder in which each setter returns the same builder, and any value that is
             * never set reaches the Item as null.
             */
            public static class Builder {
                String title;
                String imageUrl;
                Date startDate;
                Date endDate;

                public Item build() {
                    return new Item(title, imageUrl, startDate, endDate);
                }

                public Builder setEndDate(Date endDate) {
                    this.endDate = endDate;
                    return this;
                }

                public Builder setImage(String image) {
                    this.imageUrl = image;
                    return this;
                }

                public Builder setStartDate(Date startDate) {
                    this.startDate = startDate;
                    return this;
                }

                public Builder setTitle(String title) {
                    this.title = title;
                    return this;
                }
            }

        }
    }


    /**
     * autoLoginPopupDisplay reads a string array from the JSON key of the same name and stays null
     * when that key is absent.
     */
    public static class NativeConfig {
        @SerializedName("autoLoginPopupDisplay")
        public String[] autoLoginPopupDisplay;
    }

    /**
     * Holds only the Android flag of the NewRelicNBLogsEnabled section.
     */
    public static class NativeBridgeLogs {
        public boolean android;
    }

    /**
     * Shortcut section made of a switch and a list of ranked items, with the items starting empty
     * rather than null.
     */
    public static class Shortcuts {
        public boolean isEnabled;
        public List<Item> items = new ArrayList<>();

        @Override
        public String toString() {
            return "Shortcuts{" +
                    "isEnabled=" + isEnabled +
                    ", items=" + items +
                    '}';
        }

        public static class Item {
            public String title;
            public String link;
            public String imageUri;
            /**
             * Rank is stored as given, and no ordering is applied here.
             */
            public int rank;

            public Item(String title, String link, String imageUri, int rank) {
                this.title = title;
                this.link = link;
                this.imageUri = imageUri;
                this.rank = rank;
            }

            /**
             * True only when title, link and imageUri are all non-empty, so a blank link alone
             * makes it false. All three must be non-null, because calling isEmpty on a null string
             * throws NullPointerException.
             */
            public boolean isNotEmpty() {
                return !title.isEmpty() && !link.isEmpty() && !imageUri.isEmpty();
            }

            @Override
            public String toString() {
                return "Item{" +
                        "title='" + title + '\'' +
                        ", link='" + link + '\'' +
                        ", imageUri='" + imageUri + '\'' +
                        ", rank=" + rank +
                        '}';
            }

            /**
             * Follows the same fluent pattern as the splash builder; an unset rank stays 0 and
             * unset strings stay null.
             */
            public static class Builder {
                String title;
                String link;
                String imageUri;
                int rank;

                public Item build() {
                    return new Item(title, link, imageUri, rank);
                }

                public Builder setImageUri(String imageUri) {
                    this.imageUri = imageUri;
                    return this;
                }

                public Builder setLink(String link) {
                    this.link = link;
                    return this;
                }

                public Builder setRank(int rank) {
                    this.rank = rank;
                    return this;
                }

                public Builder setTitle(String title) {
                    this.title = title;
                    return this;
                }
            }
        }
    }

    /**
     * The URL comes from a nested depositPageURL key inside the depositPageURL section.
     */
    public static class DepositPageRedirect {
        @SerializedName("depositPageURL")
        public String url;
    }

    @Deprecated
    public static class Cookie {
        public int cookieBannerVersion;
    }

    /**
     * Location-check section read from NativeLocationCheck; the android key supplies isEnabled,
     * and valid_countries arrives as a single comma-separated string.
     */
    public static class LocationCheck {
        @SerializedName("disabled_alert_message")
        public String disabledAlertMessagePath;
        @SerializedName("disabled_alert_title")
        public String disabledAlertTitlePath;
        @SerializedName("android")
        public boolean isEnabled;
        @SerializedName("prohibited_alert_message")
        public String prohibitedAlertMessagePath;
        @SerializedName("prohibited_alert_title")
        public String prohibitedAlertTitlePath;
        @SerializedName("valid_countries")
        public String validCountries;

        /**
         * Splits on commas without trimming or dropping blanks. For example, "GB,IE" gives [GB,
         * IE], "GB, IE" gives [GB, " IE"], an empty string gives one empty entry, and null gives
         * an empty list. The result is a fixed-size list backed by the split array.
         */
        public List<String> getCountries() {
            if (validCountries == null) {
                return Collections.emptyList();
            }
            return Arrays.asList(validCountries.split(","));
        }

        /**
         * True if any of the four alert title or message strings is null, while empty strings
         * still count as present.
         */
        private boolean lacksPath() {
            return prohibitedAlertTitlePath == null
                    || prohibitedAlertMessagePath == null
                    || disabledAlertTitlePath == null
                    || disabledAlertMessagePath == null;
        }

        /**
         * Disabled when the android flag is off or any alert string is missing, so a section that
         * is enabled but has one null title still reports disabled.
         */
        public boolean isDisabled() {
            return !isEnabled || lacksPath();
        }
    }

    public static class Notifications {
        public String title;
        public String message;
        public boolean android;

        /**
         * Depends only on the android flag and never consults the title or message.
         */
        public boolean areDisabled() {
            return !android;
        }
    }

    public static class GamingRedirect {
        public boolean enabled;
        public String url;
    }

    /**
     * Update section that can also travel in a Parcel; the JSON keys map to differently named
     * fields, and the only constructor shown reads from a Parcel.
     */
    public static class Update implements Parcelable {
        @SerializedName("minimal_version")
        public String minimalVersion;
        @SerializedName("force_update")
        public boolean isForceUpdateEnabled;
        @SerializedName("update")
        public boolean isUpdateEnabled;
        @SerializedName("update_title")
        public String title;
        @SerializedName("update_message")
        public String message;
        @SerializedName("update_link")
        public String link;
        @SerializedName("update_accept_button")
        public String updateButton;
        @SerializedName("update_cancel_button")
        public String cancelButton;

        /**
         * Reads fields in exactly the order writeToParcel writes them, with each boolean stored as
         * one byte where any non-zero value means true. Changing either side alone would shift
         * every later field.
         */
        protected Update(Parcel in) {
            minimalVersion = in.readString();
            title = in.readString();
            message = in.readString();
            isUpdateEnabled = in.readByte() != 0;
            isForceUpdateEnabled = in.readByte() != 0;
            link = in.readString();
            updateButton = in.readString();
            cancelButton = in.readString();
        }

        public static final Creator<Update> CREATOR = new Creator<Update>() {
            @Override
            public Update createFromParcel(Parcel in) {
                return new Update(in);
            }

            @Override
            public Update[] newArray(int size) {
                return new Update[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(minimalVersion);
            dest.writeString(title);
            dest.writeString(message);
            // Booleans go out as bytes of 1 or 0, with the update flag written before the
            // force-update flag to match the constructor's reads.
            dest.writeByte((byte) (isUpdateEnabled ? 1 : 0));
            dest.writeByte((byte) (isForceUpdateEnabled ? 1 : 0));
            dest.writeString(link);
            dest.writeString(updateButton);
            dest.writeString(cancelButton);
        }
    }

    /**
     * Rate-us dialog settings; empty() returns a fresh instance with every flag false and appOpens
     * 0.
     */
    public static class RateUsDialogConfig {
        public boolean enabled;
        public int appOpens;
        public boolean winAlert;
        public boolean nativeBridge;

        public static RateUsDialogConfig empty() {
            return new RateUsDialogConfig();
        }
    }


    public static class VirtualStreamURLs {
        @SerializedName("basketball")
        public String basketballUrl;
        @SerializedName("boxing")
        public String boxingUrl;
        @SerializedName("darts")
        public String dartsUrl;
        @SerializedName("tennis")
        public String tennisUrl;
        @SerializedName("cycling")
        public String cyclingUrl;
        @SerializedName("speedway")
        public String speedwayUrl;
        @SerializedName("motorsports")
        public String motorsportsUrl;
        @SerializedName("football")
        public String footballUrl;
        @SerializedName("greyhounds")
        public String greyhoundsUrl;
        @SerializedName("horse_racing")
        public String horseRacingUrl;
        @SerializedName("grand_national")
        public String grandNationalUrl;
        @SerializedName("football_rush")
        public String footballRushUrl;
        @SerializedName("hr_jumps")
        public String hrJumpsUrl;

        /**
         * Fills all thirteen URLs with empty strings, so this default never hands back a null URL.
         */
        public static VirtualStreamURLs empty() {
            VirtualStreamURLs virtualStreamURLs = new VirtualStreamURLs();

            virtualStreamURLs.basketballUrl = "";
            virtualStreamURLs.boxingUrl = "";
            virtualStreamURLs.dartsUrl = "";
            virtualStreamURLs.tennisUrl = "";
            virtualStreamURLs.cyclingUrl = "";
            virtualStreamURLs.speedwayUrl = "";
            virtualStreamURLs.motorsportsUrl = "";
            virtualStreamURLs.footballUrl = "";
            virtualStreamURLs.greyhoundsUrl = "";
            virtualStreamURLs.horseRacingUrl = "";
            virtualStreamURLs.grandNationalUrl = "";
            virtualStreamURLs.footballRushUrl = "";
            virtualStreamURLs.hrJumpsUrl = "";
            return virtualStreamURLs;
        }
    }

    public static class StreamBet {
        @SerializedName("enabled")
        public boolean isEnabled;
    }

    public static class StreamBetTutorial {
        public String version;
        public String title;
        public String subTitle;
        public String body;
        public String cta;

        /**
         * Default with every string set to empty, so its getVersion yields 0.
         */
        public static StreamBetTutorial empty() {
            StreamBetTutorial tutorial = new StreamBetTutorial();
            tutorial.version = "";
            tutorial.title = "";
            tutorial.subTitle = "";
            tutorial.body = "";
            tutorial.cta = "";
            return tutorial;
        }

        /**
         * Parses the version string, so "3" gives 3, while null, empty or non-numeric text such as
         * "v3" is logged and gives 0.
         */
        public int getVersion() {
            try {
                return Integer.parseInt(version);
            } catch (NumberFormatException e) {
                Timber.e(e);
                return 0;
            }
        }
    }

    public static class URLRedirect {
        public boolean enabled;
        public Map<String, String> urls;

        /**
         * Disabled default whose urls map is the immutable empty map, so adding an entry to it
         * throws UnsupportedOperationException.
         */
        public static URLRedirect empty() {
            URLRedirect urlRedirect = new URLRedirect();
            urlRedirect.enabled = false;
            urlRedirect.urls = Collections.emptyMap();
            return urlRedirect;
        }
    }

    /**
     * A single flag read from the maximiseVideoOpenEvent key of the nativeVideoPlayer section.
     */
    public static class NativeVideoPlayer {
        @SerializedName("maximiseVideoOpenEvent")
        public boolean maximiseVideoOpenEvent;
    }

}
