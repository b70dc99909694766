/*
 * Holds a short project summary decoded by Gson: three snake_case keys are mapped by annotation,
 * while logo, status and votes are matched by their field names.
 */
package com.quarenia.trade.model.marketinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectItem implements Serializable {
    @SerializedName("full_name")
    private String fullName;
    private String logo;
    @SerializedName("short_name")
    private String shortName;
    private String status;
    /**
     * Primitive int, so an absent vote2_project_id or votes member leaves 0, which cannot be told
     * apart from a real zero; ProjectInfoItem stores the same id key as a String.
     */
    @SerializedName("vote2_project_id")
    private int vote2ProjectId;
    private int votes;

    public String getFullName() {
        return fullName;
    }

    public String getLogo() {
        return logo;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStatus() {
        return status;
    }

    public int getVote2ProjectId() {
        return vote2ProjectId;
    }

    public int getVotes() {
        return votes;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVote2ProjectId(int vote2ProjectId) {
        this.vote2ProjectId = vote2ProjectId;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }
}
