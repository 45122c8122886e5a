package com.norvetra.app.comment.bean;

import java.util.List;

/**
 * One completed deal with the evaluations of both parties: fields ending in A belong to the first
 * party, fields ending in B to the second.
 */
public class CommentBean {

    public String title;
    public String unitName;
    public String dealCnt;
    public String dealPrice;
    public String dealTime;
    public String dealType;
    public List<String> picUrlList;

    public String userIdA;
    public String nicknameA;
    public String portraitA;
    public String levelA;
    public int scoreA;
    public String contentA;
    public String cdescA;
    public String commentTimeA;
    public String isAnonA;
    public String isBusinessA;
    public String isPersonalA;
    public String isShopA;
    public String isHDWA;
    public String isYCWA;

    public String userIdB;
    public String nicknameB;
    public String portraitB;
    public String levelB;
    public int scoreB;
    public String contentB;
    public String cdescB;
    public String commentTimeB;
    public String isAnonB;
    public String isBusinessB;
    public String isPersonalB;
    public String isShopB;
    public String isHDWB;
    public String isYCWB;
}
