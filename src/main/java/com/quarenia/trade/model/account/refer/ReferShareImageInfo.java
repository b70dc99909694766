/*
 * Maps a JSON object whose keys are exactly the field names below, each holding a list of strings.
 * With no @SerializedName anywhere, the field names are the keys, so renaming any field breaks the
 * binding for its key.
 */
package com.quarenia.trade.model.account.refer;

import java.util.List;

public class ReferShareImageInfo {

    /**
     * The field name is the JSON key as written, underscores included; keys in the payload that
     * match no field are skipped by Gson.
     */
    private List<String> ar_AE;
    private List<String> de_DE;
    private List<String> en_US;
    private List<String> es_ES;
    private List<String> fa_IR;
    private List<String> fr_FR;
    private List<String> in_ID;
    private List<String> ja_JP;
    private List<String> ko_KP;
    private List<String> pt_PT;
    private List<String> ru_KZ;
    private List<String> th_TH;
    private List<String> tr_TR;
    private List<String> vi_VN;
    /**
     * Multi-part names keep every underscore, so the JSON key must match this spelling exactly.
     */
    private List<String> zh_Hans_CN;
    private List<String> zh_Hant_HK;

    /**
     * Returns the stored list itself rather than a copy, and null when the key was absent; each
     * getter below behaves the same way.
     */
    public List<String> getAr_AE() {
        return ar_AE;
    }

    /**
     * Replaces the whole list reference; a caller that keeps the passed list and changes it
     * changes this object as well.
     */
    public void setAr_AE(List<String> ar_AE) {
        this.ar_AE = ar_AE;
    }

    public List<String> getDe_DE() {
        return de_DE;
    }

    public void setDe_DE(List<String> de_DE) {
        this.de_DE = de_DE;
    }

    public List<String> getEn_US() {
        return en_US;
    }

    public void setEn_US(List<String> en_US) {
        this.en_US = en_US;
    }

    public List<String> getEs_ES() {
        return es_ES;
    }

    public void setEs_ES(List<String> es_ES) {
        this.es_ES = es_ES;
    }

    public List<String> getFa_IR() {
        return fa_IR;
    }

    public void setFa_IR(List<String> fa_IR) {
        this.fa_IR = fa_IR;
    }

    public List<String> getFr_FR() {
        return fr_FR;
    }

    public void setFr_FR(List<String> fr_FR) {
        this.fr_FR = fr_FR;
    }

    public List<String> getIn_ID() {
        return in_ID;
    }

    public void setIn_ID(List<String> in_ID) {
        this.in_ID = in_ID;
    }

    public List<String> getJa_JP() {
        return ja_JP;
    }

    public void setJa_JP(List<String> ja_JP) {
        this.ja_JP = ja_JP;
    }

    /**
     * Returns null unless the payload contained a key spelled exactly ko_KP.
     */
    public List<String> getKo_KP() {
        return ko_KP;
    }

    public void setKo_KP(List<String> ko_KP) {
        this.ko_KP = ko_KP;
    }

    public List<String> getPt_PT() {
        return pt_PT;
    }

    public void setPt_PT(List<String> pt_PT) {
        this.pt_PT = pt_PT;
    }

    public List<String> getRu_KZ() {
        return ru_KZ;
    }

    public void setRu_KZ(List<String> ru_KZ) {
        this.ru_KZ = ru_KZ;
    }

    public List<String> getTh_TH() {
        return th_TH;
    }

    public void setTh_TH(List<String> th_TH) {
        this.th_TH = th_TH;
    }

    public List<String> getTr_TR() {
        return tr_TR;
    }

    public void setTr_TR(List<String> tr_TR) {
        this.tr_TR = tr_TR;
    }

    public List<String> getVi_VN() {
        return vi_VN;
    }

    public void setVi_VN(List<String> vi_VN) {
        this.vi_VN = vi_VN;
    }

    /**
     * Null when the payload lacks this exact key, so callers choosing a list should fall back on
     * another field or a default.
     */
    public List<String> getZh_Hans_CN() {
        return zh_Hans_CN;
    }

    public void setZh_Hans_CN(List<String> zh_Hans_CN) {
        this.zh_Hans_CN = zh_Hans_CN;
    }

    public List<String> getZh_Hant_HK() {
        return zh_Hant_HK;
    }

    public void setZh_Hant_HK(List<String> zh_Hant_HK) {
        this.zh_Hant_HK = zh_Hant_HK;
    }
}
