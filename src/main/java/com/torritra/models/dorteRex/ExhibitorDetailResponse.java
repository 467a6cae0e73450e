/*
 * Carries an exhibitor's booth profile as public fields, which callers read directly, except for
 * the name, which also has a getter.
 */
package com.torritra.models.dorteRex;

import com.torritra.models.roomresponse.RoomsItem;

import java.util.List;

/**
 * An exhibitor's booth profile. The media lists (productVideos, productImages, multipleFile) and
 * spotlightBanner are JSON text.
 */
public class ExhibitorDetailResponse {
    /**
     * The Integer and Boolean fields are boxed, so each stays null when the answer leaves it out.
     */
    public Integer exhibitorProfileDetailId;
    public Boolean isDetailsShared;
    public Boolean isLive;
    /**
     * Unlike the boxed flags, isBookmark is primitive and reads false when it is absent.
     */
    public boolean isBookmark;
    public Integer liveChat;
    public Integer qna;
    public Integer qnaModeration;
    public Integer livePolls;
    public String ctaLink;
    public List<RoomsItem> roomList;
    public String name;
    public String category;
    public String tags;
    public String location;
    public String profileImg;
    public String description;
    public String phoneCode;
    public String phone;
    public String email;
    public String ctaTitle;
    public String ctaButtonLabel;
    public String ctaDescription;
    /**
     * rating is held as text, not as a number.
     */
    public String rating;
    public String fbUrl;
    public String twitterUrl;
    public String linkedUrl;
    public String websiteUrl;
    public String instagramUrl;
    public String whatsappNo;
    public String spotlightBannerType;
    public String spotlightBanner;
    public String isRatingExhibitorRating;
    public String productVideos;
    public String productImages;
    public String multipleFile;
    public String productLabel;

    /**
     * This is the only accessor; every other field is read directly.
     */
    public String getName() {
        return name;
    }
}
