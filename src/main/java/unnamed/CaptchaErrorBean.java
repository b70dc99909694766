/*
 * Plain holder of a captcha failure's details: error code, description, duration, challenge, type
 * and SDK version, all public and all set by the constructor. The changeDesc flag starts false,
 * changes only through setChangeDesc, and is printed with the other fields in toString's
 * single-line dump.
 */
package unnamed;

public class CaptchaErrorBean {
    public String errorCode;
    public String errorDesc;
    public long duration;
    public String challenge;
    public String type;
    public String sdkVersion;
    private boolean changeDesc = false;

    public CaptchaErrorBean(String errorCode, String errorDesc, long duration, String challenge, String type, String sdkVersion) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
        this.duration = duration;
        this.challenge = challenge;
        this.type = type;
        this.sdkVersion = sdkVersion;
    }

    public void setChangeDesc(boolean changeDesc) {
        this.changeDesc = changeDesc;
    }

    @Override
    public String toString() {
        return "GT3ErrorBean{" +
                "errorCode='" + errorCode + '\'' +
                ", errorDesc='" + errorDesc + '\'' +
                ", duration=" + duration +
                ", challenge='" + challenge + '\'' +
                ", type='" + type + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", isChangeDesc=" + changeDesc +
                '}';
    }
}
