/*
 * Holds the detail record for one project as decoded by Gson: each annotated field receives the
 * JSON member named in its @SerializedName, and the four lists are filled with the nested element
 * types Explorer, IssuePrice, SocialUrl and Tag. Number-like values such as circulation, prices
 * and volumes are kept as strings, so the text that arrives is stored unparsed and any arithmetic
 * or formatting is left to callers. The class and all four nested types implement Serializable,
 * which Java serialization requires of every object it reaches through these lists.
 */
package com.quarenia.trade.model.marketinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Gson assigns only the members it finds, so an absent key leaves an object field null and the one
 * primitive field false.
 */
public class ProjectInfoItem implements Serializable {
    @SerializedName(value = "browser_url")
    private String browserUrl;
    @SerializedName(value = "chain_type")
    private String chainType;
    /**
     * Kept as text: Gson's string adapter also accepts a JSON number here, e.g. 21000000 is stored
     * as "21000000", so parse it before comparing or summing.
     */
    @SerializedName(value = "circulation")
    private String circulation;
    /**
     * Primitive, so a missing circulation_notice reads as false and cannot be told apart from an
     * explicit false.
     */
    @SerializedName(value = "circulation_notice")
    private boolean circulationNotice;
    /**
     * Boxed Integer, so a missing circulation_rank stays null; unboxing it into an int without a
     * check throws NullPointerException.
     */
    @SerializedName(value = "circulation_rank")
    private Integer circulationRank;
    @SerializedName(value = "circulation_usd")
    private String circulationUsd;
    @SerializedName(value = "contract_address")
    private String contractAddress;
    /**
     * Null, not empty, when explorers is absent, while an empty JSON array gives an empty list;
     * callers that iterate it must check for null first.
     */
    @SerializedName(value = "explorers")
    private List<Explorer> explorerList;
    @SerializedName(value = "full_name")
    private String fullName;
    @SerializedName(value = "introduction")
    private String introduction;
    /**
     * introduction, introduction_cn and introduction_en arrive as three independent members;
     * nothing in this class picks one of them, so that choice is left to callers of the getters.
     */
    @SerializedName(value = "introduction_cn")
    private String introductionCn;
    @SerializedName(value = "introduction_en")
    private String introductionEn;
    @SerializedName(value = "issue_amount")
    private String issueAmount;
    /**
     * issue_price is an array of coin/rate pairs, decoded into one IssuePrice per element in JSON
     * order.
     */
    @SerializedName(value = "issue_price")
    private List<IssuePrice> issuePriceList;
    /**
     * Boxed like circulationRank, so it is null when issue_time is absent; this class does not fix
     * the unit of the number.
     */
    @SerializedName(value = "issue_time")
    private Long issueTime;
    @SerializedName(value = "issue_type")
    private String issueType;
    @SerializedName(value = "logo")
    private String logo;
    @SerializedName(value = "price_usd")
    private String priceUsd;
    @SerializedName(value = "short_name")
    private String shortName;
    @SerializedName(value = "social_url")
    private List<SocialUrl> socialUrlList;
    @SerializedName(value = "src_url")
    private String srcUrl;
    @SerializedName(value = "status")
    private String status;
    @SerializedName(value = "tags")
    private List<Tag> tagList;
    @SerializedName(value = "volume_usd")
    private String volumeUsd;
    /**
     * A String here, while ProjectItem maps the same vote2_project_id key to an int, so code
     * moving ids between the two types has to convert.
     */
    @SerializedName(value = "vote2_project_id")
    private String vote2ProjectId;
    @SerializedName(value = "votes")
    private Integer votes;
    @SerializedName(value = "website_url")
    private String websiteUrl;
    @SerializedName(value = "white_paper_url")
    private String whitePaperUrl;

    public String getBrowserUrl() {
        return browserUrl;
    }

    public String getChainType() {
        return chainType;
    }

    public String getCirculation() {
        return circulation;
    }

    public Integer getCirculationRank() {
        return circulationRank;
    }

    public String getCirculationUsd() {
        return circulationUsd;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes elements
     * changes this item's state.
     */
    public List<Explorer> getExplorerList() {
        return explorerList;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIntroductionCn() {
        return introductionCn;
    }

    public String getIntroductionEn() {
        return introductionEn;
    }

    public String getIssueAmount() {
        return issueAmount;
    }

    public List<IssuePrice> getIssuePriceList() {
        return issuePriceList;
    }

    public Long getIssueTime() {
        return issueTime;
    }

    public String getIssueType() {
        return issueType;
    }

    public String getLogo() {
        return logo;
    }

    public String getPriceUsd() {
        return priceUsd;
    }

    public String getShortName() {
        return shortName;
    }

    public List<SocialUrl> getSocialUrlList() {
        return socialUrlList;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public String getStatus() {
        return status;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public String getVolumeUsd() {
        return volumeUsd;
    }

    public String getVote2ProjectId() {
        return vote2ProjectId;
    }

    public Integer getVotes() {
        return votes;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getWhitePaperUrl() {
        return whitePaperUrl;
    }

    public boolean isCirculationNotice() {
        return circulationNotice;
    }

    public void setBrowserUrl(String browserUrl) {
        this.browserUrl = browserUrl;
    }

    public void setChainType(String chainType) {
        this.chainType = chainType;
    }

    public void setCirculation(String circulation) {
        this.circulation = circulation;
    }

    public void setCirculationNotice(boolean circulationNotice) {
        this.circulationNotice = circulationNotice;
    }

    public void setCirculationRank(Integer circulationRank) {
        this.circulationRank = circulationRank;
    }

    public void setCirculationUsd(String circulationUsd) {
        this.circulationUsd = circulationUsd;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    /**
     * Setters assign the given value directly; list setters keep the caller's list reference, so
     * later changes to that list show through the getters.
     */
    public void setExplorerList(List<Explorer> explorerList) {
        this.explorerList = explorerList;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIntroductionCn(String introductionCn) {
        this.introductionCn = introductionCn;
    }

    public void setIntroductionEn(String introductionEn) {
        this.introductionEn = introductionEn;
    }

    public void setIssueAmount(String issueAmount) {
        this.issueAmount = issueAmount;
    }

    public void setIssuePriceList(List<IssuePrice> issuePriceList) {
        this.issuePriceList = issuePriceList;
    }

    public void setIssueTime(Long issueTime) {
        this.issueTime = issueTime;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPriceUsd(String priceUsd) {
        this.priceUsd = priceUsd;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSocialUrlList(List<SocialUrl> socialUrlList) {
        this.socialUrlList = socialUrlList;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    public void setVolumeUsd(String volumeUsd) {
        this.volumeUsd = volumeUsd;
    }

    public void setVote2ProjectId(String vote2ProjectId) {
        this.vote2ProjectId = vote2ProjectId;
    }

    public void setVotes(Integer votes) {
        this.votes = votes;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public void setWhitePaperUrl(String whitePaperUrl) {
        this.whitePaperUrl = whitePaperUrl;
    }

    /**
     * One element of the tags array. Gson decodes trans from a JSON object into a map from each
     * member name to its string value, e.g. {"a":"x"} gives a one-entry map.
     */
    public static class Tag implements Serializable {
        @SerializedName(value = "id")
        private Integer id;
        @SerializedName(value = "rank")
        private Integer rank;
        @SerializedName(value = "trans")
        private Map<String, String> trans;

        public Integer getId() {
            return id;
        }

        public Integer getRank() {
            return rank;
        }

        public Map<String, String> getTrans() {
            return trans;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public void setTrans(Map<String, String> trans) {
            this.trans = trans;
        }
    }

    /**
     * One explorer entry: a name and a url, both copied from the JSON members of the same names.
     */
    public static class Explorer implements Serializable {
        @SerializedName(value = "name")
        private String name;
        @SerializedName(value = "url")
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One coin/rate pair from issue_price; rate stays text and must be parsed before it is used as
     * a number.
     */
    public static class IssuePrice implements Serializable {
        @SerializedName(value = "coin")
        private String coin;
        @SerializedName(value = "rate")
        private String rate;

        public String getCoin() {
            return coin;
        }

        public String getRate() {
            return rate;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }

    public static class SocialUrl implements Serializable {
        private String media;
        private String url;

        public String getMedia() {
            return media;
        }

        public String getUrl() {
            return url;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
