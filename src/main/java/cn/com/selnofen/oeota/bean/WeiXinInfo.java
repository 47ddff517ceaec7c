package cn.com.selnofen.oeota.bean;

/**
 * WeChat's OAuth user-info answer, its fields named as in the JSON.
 */
public class WeiXinInfo {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
