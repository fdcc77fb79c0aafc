/*
 * Bean reached through WsConnResult.getOther. Every field is a boxed number or a list, so any
 * value the server leaves out stays null rather than 0 or empty. InitIotTask passes the whole
 * result, this included, to IotManager.saveIotInitConfig.
 */
package tv.huan.iot.dto;

import java.util.List;

/** Settings delivered with a successful auth: pull limits, non-interstitial time and whitelist. */
public class WsConnOther {

    /**
     * Four pull limits, one each for day, week, month and year, each null when absent.
     */
    private Long limitPullDay;
    private Long limitPullWeek;
    private Long limitPullMonth;
    private Long limitPullYear;
    private Long unInterstitialTime;
    private List<String> distActiveWL;

    public Long getLimitPullDay() {
        return limitPullDay;
    }

    public void setLimitPullDay(Long limitPullDay) {
        this.limitPullDay = limitPullDay;
    }

    public Long getLimitPullWeek() {
        return limitPullWeek;
    }

    public void setLimitPullWeek(Long limitPullWeek) {
        this.limitPullWeek = limitPullWeek;
    }

    public Long getLimitPullMonth() {
        return limitPullMonth;
    }

    public void setLimitPullMonth(Long limitPullMonth) {
        this.limitPullMonth = limitPullMonth;
    }

    public Long getLimitPullYear() {
        return limitPullYear;
    }

    public void setLimitPullYear(Long limitPullYear) {
        this.limitPullYear = limitPullYear;
    }

    public Long getUnInterstitialTime() {
        return unInterstitialTime;
    }

    public void setUnInterstitialTime(Long unInterstitialTime) {
        this.unInterstitialTime = unInterstitialTime;
    }

    public List<String> getDistActiveWL() {
        return distActiveWL;
    }

    public void setDistActiveWL(List<String> distActiveWL) {
        this.distActiveWL = distActiveWL;
    }
}
