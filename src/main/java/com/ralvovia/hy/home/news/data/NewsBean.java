/*
 * Holds one news item whose fields Gson maps from JSON, with SerializedName giving the snake_case
 * keys. The item can be passed between Android components as a Parcelable. Its nested objects and
 * lists can be stored as single string columns through the greenDAO PropertyConverter classes,
 * which JSON-encode with Gson. The nested beans AttrinfoBean, CopyfromBean, VideoCategoryBean and
 * PictureurlsBean each parcel their own fields, and NewsBean writes them inside its own parcel.
 * The write order in writeToParcel and the read order in the Parcel constructor must match field
 * for field.
 */
package com.ralvovia.hy.home.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class NewsBean implements Parcelable {

    /**
     * A boxed Long, so it can be null. It is compared in equals and printed by toString, but it is
     * not written to or read from the parcel, so a bean rebuilt through CREATOR has a null id.
     */
    private Long id;
    private int modtype;
    private int viewtype;
    private int catid;  //频道id
    private long cid;  //数据id

    private String title;
    private int typeid;  //类型id

    /**
     * Starts as an empty list for the no-arg constructor. The full constructor and setAttr can
     * replace it with null, which equals handles.
     */
    private List<AttrinfoBean> attr = new ArrayList<>();
    private CopyfromBean copyfrom;
    /**
     * Has no default, so it stays null until a constructor, setter or Gson fills it. The pager
     * adapter reads element 0.
     */
    private List<String> thumb;// 缩略图地址
    private List<String> keywords;
    private long pubdate;
    private String pubdateDesc;
    private String contenturl;
    private String originalurl;
    /**
     * The key here equals the field name. The list starts empty, like attr.
     */
    @SerializedName(value = "pictureurls")
    private List<PictureurlsBean> pictureurls = new ArrayList<>();  //缩略图的组
    /**
     * Gson reads and writes this field under the annotated key rather than the Java name, and the
     * same holds for every annotated field below.
     */
    @SerializedName(value = "video_url")
    private String videoUrl;
    @SerializedName(value = "video_duration")
    private int videoDuration;
    @SerializedName(value = "video_category")
    private VideoCategoryBean videoCategory;
    private boolean islink;

    @SerializedName(value = "allow_comment")  //是否允许评论
    private boolean allowComment;

    @SerializedName(value = "good_trends_num")  //顶
    private int goodTrendsNum;
    @SerializedName(value = "bad_trends_num")  //踩
    private int badTrendsNum;
    /**
     * An int rather than a boolean, so equals compares the exact value.
     */
    @SerializedName(value = "is_trends")
    private int isTrends;


    /**
     * Nested beans and lists print through their own toString. Lists of PictureurlsBean or
     * AttrinfoBean therefore show each element's overridden form, while a null field prints as
     * null.
     */
    @Override
    public String toString() {
        return "NewsBean{" +
                "id=" + id +
                ", modtype=" + modtype +
                ", viewtype=" + viewtype +
                ", catid=" + catid +
                ", cid=" + cid +
                ", title='" + title + '\'' +
                ", typeid=" + typeid +
                ", attr=" + attr +
                ", copyfrom=" + copyfrom +
                ", thumb=" + thumb +
                ", keywords=" + keywords +
                ", pubdate=" + pubdate +
                ", pubdateDesc='" + pubdateDesc + '\'' +
                ", contenturl='" + contenturl + '\'' +
                ", pictureurls=" + pictureurls +
                ", videoUrl='" + videoUrl + '\'' +
                ", videoDuration=" + videoDuration +
                ", videoCategory=" + videoCategory +
                ", islink=" + islink +
                ", originalurl='" + originalurl + '\'' +
                ", allowComment=" + allowComment +
                ", goodTrendsNum=" + goodTrendsNum +
                ", badTrendsNum=" + badTrendsNum +
                ", isTrends=" + isTrends +
                '}';
    }

    /**
     * Leaves attr and pictureurls as empty lists, every other reference field null and every
     * primitive zero or false.
     */
    public NewsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field on one
     * side alone shifts every later read: an extra writeInt before title, for example, would make
     * readString consume that int's bytes.
     */
    protected NewsBean(Parcel in) {
        modtype = in.readInt();
        viewtype = in.readInt();
        catid = in.readInt();
        cid = in.readLong();
        title = in.readString();
        typeid = in.readInt();
        // readList fills an existing list, so a fresh one is created first. The class loader lets
        // the Parcel locate AttrinfoBean's CREATOR for each element. If writeToParcel wrote a null
        // list, the loop reads nothing and attr comes back empty rather than null.
        attr = new ArrayList<>();
        in.readList(attr, AttrinfoBean.class.getClassLoader());
        // readParcelable returns null where null was written, so a missing copyfrom stays null.
        copyfrom = in.readParcelable(CopyfromBean.class.getClassLoader());
        // createStringArrayList returns null when a null list was written, so thumb and keywords
        // keep their null versus empty state, unlike attr and pictureurls.
        thumb = in.createStringArrayList();
        keywords = in.createStringArrayList();
        pubdate = in.readLong();
        pubdateDesc = in.readString();
        contenturl = in.readString();
        pictureurls = new ArrayList<>();
        in.readList(pictureurls, PictureurlsBean.class.getClassLoader());
        videoUrl = in.readString();
        videoDuration = in.readInt();
        videoCategory = in.readParcelable(VideoCategoryBean.class.getClassLoader());
        // Booleans travel as one byte, and any nonzero byte reads as true.
        islink = in.readByte() != 0;
        originalurl = in.readString();
        allowComment = in.readByte() != 0;
        goodTrendsNum = in.readInt();
        badTrendsNum = in.readInt();
        isTrends = in.readInt();
    }

    /**
     * Assigns every field directly, including id. The lists and nested beans are stored by
     * reference, so later changes to a passed list show through this bean.
     */
    public NewsBean(Long id, int modtype, int viewtype, int catid, long cid,
                    String title, int typeid, List<AttrinfoBean> attr, CopyfromBean copyfrom,
                    List<String> thumb, List<String> keywords, long pubdate, String pubdateDesc,
                    String contenturl, List<PictureurlsBean> pictureurls, String videoUrl,
                    int videoDuration, VideoCategoryBean videoCategory, boolean islink,
                    String originalurl, boolean allowComment, int goodTrendsNum, int badTrendsNum,
                    int isTrends) {
        this.id = id;
        this.modtype = modtype;
        this.viewtype = viewtype;
        this.catid = catid;
        this.cid = cid;
        this.title = title;
        this.typeid = typeid;
        this.attr = attr;
        this.copyfrom = copyfrom;
        this.thumb = thumb;
        this.keywords = keywords;
        this.pubdate = pubdate;
        this.pubdateDesc = pubdateDesc;
        this.contenturl = contenturl;
        this.pictureurls = pictureurls;
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
        this.videoCategory = videoCategory;
        this.islink = islink;
        this.originalurl = originalurl;
        this.allowComment = allowComment;
        this.goodTrendsNum = goodTrendsNum;
        this.badTrendsNum = badTrendsNum;
        this.isTrends = isTrends;
    }

    /**
     * No file descriptors are written into the parcel, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field except id, in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(modtype);
        dest.writeInt(viewtype);
        dest.writeInt(catid);
        dest.writeLong(cid);
        dest.writeString(title);
        dest.writeInt(typeid);
        // writeList tags each element with its type, so each AttrinfoBean is written through its
        // own writeToParcel.
        dest.writeList(attr);
        // writeParcelable records the object's class and then its own fields, or a null marker,
        // passing flags on.
        dest.writeParcelable(copyfrom, flags);
        dest.writeStringList(thumb);
        dest.writeStringList(keywords);
        dest.writeLong(pubdate);
        dest.writeString(pubdateDesc);
        dest.writeString(contenturl);
        dest.writeList(pictureurls);
        dest.writeString(videoUrl);
        dest.writeInt(videoDuration);
        dest.writeParcelable(videoCategory, flags);
        // true is written as 1 and false as 0, matching the nonzero test on read.
        dest.writeByte((byte) (islink ? 1 : 0));
        dest.writeString(originalurl);
        dest.writeByte((byte) (allowComment ? 1 : 0));
        dest.writeInt(goodTrendsNum);
        dest.writeInt(badTrendsNum);
        dest.writeInt(isTrends);
    }

    /**
     * The Parcelable framework looks up this public static field named CREATOR to rebuild beans.
     * createFromParcel delegates to the Parcel constructor, and newArray makes a typed array of
     * the requested size.
     */
    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public int getGoodTrendsNum() {
        return goodTrendsNum;
    }

    public void setGoodTrendsNum(int goodTrendsNum) {
        this.goodTrendsNum = goodTrendsNum;
    }

    public int getBadTrendsNum() {
        return badTrendsNum;
    }

    public void setBadTrendsNum(int badTrendsNum) {
        this.badTrendsNum = badTrendsNum;
    }

    public int getIsTrends() {
        return isTrends;
    }

    /**
     * Compares all 24 fields, primitives first and then references with null-safe checks.
     * AttrinfoBean, CopyfromBean and VideoCategoryBean do not override equals, so copyfrom and
     * videoCategory match only when both are the same instance or both null. attr matches only
     * when both lists hold the same instances or are both empty. PictureurlsBean compares by
     * content.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance is never equal to a NewsBean.
        if (o == null || getClass() != o.getClass()) return false;

        NewsBean bean = (NewsBean) o;

        if (modtype != bean.modtype) return false;
        if (viewtype != bean.viewtype) return false;
        if (catid != bean.catid) return false;
        if (cid != bean.cid) return false;
        if (typeid != bean.typeid) return false;
        if (pubdate != bean.pubdate) return false;
        if (videoDuration != bean.videoDuration) return false;
        if (islink != bean.islink) return false;
        if (allowComment != bean.allowComment) return false;
        if (goodTrendsNum != bean.goodTrendsNum) return false;
        if (badTrendsNum != bean.badTrendsNum) return false;
        if (isTrends != bean.isTrends) return false;
        // Each reference check uses the same pattern: if this side is non-null, use its equals;
        // otherwise the other side must also be null.
        if (id != null ? !id.equals(bean.id) : bean.id != null) return false;
        if (title != null ? !title.equals(bean.title) : bean.title != null) return false;
        if (attr != null ? !attr.equals(bean.attr) : bean.attr != null) return false;
        if (copyfrom != null ? !copyfrom.equals(bean.copyfrom) : bean.copyfrom != null)
            return false;
        if (thumb != null ? !thumb.equals(bean.thumb) : bean.thumb != null) return false;
        if (keywords != null ? !keywords.equals(bean.keywords) : bean.keywords != null)
            return false;
        if (pubdateDesc != null ? !pubdateDesc.equals(bean.pubdateDesc) : bean.pubdateDesc != null)
            return false;
        if (contenturl != null ? !contenturl.equals(bean.contenturl) : bean.contenturl != null)
            return false;
        if (pictureurls != null ? !pictureurls.equals(bean.pictureurls) : bean.pictureurls != null)
            return false;
        if (videoUrl != null ? !videoUrl.equals(bean.videoUrl) : bean.videoUrl != null)
            return false;
        if (videoCategory != null ? !videoCategory.equals(bean.videoCategory) : bean.videoCategory != null)
            return false;
        return originalurl != null ? originalurl.equals(bean.originalurl) : bean.originalurl == null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getCid() {
        return cid;
    }


    public void setModtype(int modtype) {
        this.modtype = modtype;
    }


    public int getModtype() {
        return modtype;
    }

    public int getViewtype() {
        return viewtype;
    }

    public void setViewtype(int viewtype) {
        this.viewtype = viewtype;
    }

    public List<AttrinfoBean> getAttr() {
        return attr;
    }

    public void setAttr(List<AttrinfoBean> attr) {
        this.attr = attr;
    }

    public CopyfromBean getCopyfrom() {
        return copyfrom;
    }

    public void setCopyfrom(CopyfromBean copyfrom) {
        this.copyfrom = copyfrom;
    }

    public List<String> getThumb() {
        return thumb;
    }

    public void setThumb(List<String> thumb) {
        this.thumb = thumb;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setPubdate(long pubdate) {
        this.pubdate = pubdate;
    }

    public long getPubdate() {
        return pubdate;
    }

    public void setPubdateDesc(String pubdateDesc) {
        this.pubdateDesc = pubdateDesc;
    }

    public String getPubdateDesc() {
        return pubdateDesc;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getContenturl() {
        return contenturl;
    }

    public List<PictureurlsBean> getPictureurls() {
        return pictureurls;
    }

    public void setPictureurls(List<PictureurlsBean> pictureurls) {
        this.pictureurls = pictureurls;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public VideoCategoryBean getVideoCategory() {
        return videoCategory;
    }

    public void setVideoCategory(VideoCategoryBean videoCategory) {
        this.videoCategory = videoCategory;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getIslink() {
        return islink;
    }

    public void setIslink(boolean islink) {
        this.islink = islink;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }


    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }


    public void setCatid(int catid) {
        this.catid = catid;
    }

    public int getCatid() {
        return catid;
    }


    public String getOriginalurl() {
        return originalurl;
    }

    public void setOriginalurl(String originalurl) {
        this.originalurl = originalurl;
    }

    /**
     * Boxes the primitive, as getIslink does, so the result is never null.
     */
    public Boolean getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public void setIsTrends(int isTrends) {
        this.isTrends = isTrends;
    }

    /**
     * One entry of NewsBean.attr: an int id and two strings, parceled in that order. It has no
     * no-arg constructor and does not override equals.
     */
    public static class AttrinfoBean implements Parcelable {

        private int attrid;

        private String attrtext;

        private String attrclr;

        public AttrinfoBean(int attrid, String attrtext, String attrclr) {
            this.attrid = attrid;
            this.attrtext = attrtext;
            this.attrclr = attrclr;
        }

        /**
         * Reads attrid, attrtext and attrclr in the same order writeToParcel writes them.
         */
        protected AttrinfoBean(Parcel in) {
            attrid = in.readInt();
            attrtext = in.readString();
            attrclr = in.readString();
        }

        public static final Creator<AttrinfoBean> CREATOR = new Creator<AttrinfoBean>() {
            @Override
            public AttrinfoBean createFromParcel(Parcel in) {
                return new AttrinfoBean(in);
            }

            @Override
            public AttrinfoBean[] newArray(int size) {
                return new AttrinfoBean[size];
            }
        };

        public int getAttrid() {
            return attrid;
        }

        public void setAttrid(int attrid) {
            this.attrid = attrid;
        }

        public String getAttrtext() {
            return attrtext;
        }

        public void setAttrtext(String attrtext) {
            this.attrtext = attrtext;
        }

        public void setAttrclr(String attrclr) {
            this.attrclr = attrclr;
        }

        public String getAttrclr() {
            return attrclr;
        }

        @Override
        public String toString() {
            return "AttrinfoBean{" +
                    "attrid=" + attrid +
                    ", attrtext='" + attrtext + '\'' +
                    ", attrclr='" + attrclr + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(attrid);
            dest.writeString(attrtext);
            dest.writeString(attrclr);
        }
    }

    /**
     * A nested bean of a long id and two strings. It is parceled by NewsBean through
     * writeParcelable, and CopyfromBeanConverter stores it as JSON.
     */
    public static class CopyfromBean implements Parcelable {

        private long userid;

        private String username;

        private String headimgurl;

        public CopyfromBean() {
        }

        @Override
        public String toString() {
            return "CopyfromBean{" +
                    "userid=" + userid +
                    ", username='" + username + '\'' +
                    ", headimgurl='" + headimgurl + '\'' +
                    '}';
        }

        /**
         * Reads userid, username and headimgurl in the order writeToParcel writes them.
         */
        protected CopyfromBean(Parcel in) {
            userid = in.readLong();
            username = in.readString();
            headimgurl = in.readString();
        }

        public long getUserid() {
            return userid;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public static final Creator<CopyfromBean> CREATOR = new Creator<CopyfromBean>() {
            @Override
            public CopyfromBean createFromParcel(Parcel in) {
                return new CopyfromBean(in);
            }

            @Override
            public CopyfromBean[] newArray(int size) {
                return new CopyfromBean[size];
            }
        };

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(userid);
            dest.writeString(username);
            dest.writeString(headimgurl);
        }
    }


    /**
     * Stores the attr list as one JSON string column and rebuilds it on load, with null mapping to
     * null in both directions. The anonymous TypeToken subclass keeps the generic element type, so
     * Gson builds AttrinfoBean objects for each element.
     */
    public static class AttrinfoBeanConverter implements PropertyConverter<List<AttrinfoBean>, String> {

        @Override
        public List<AttrinfoBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                // A new Gson is made for each call, so no state is shared between conversions.
                Gson gson = new Gson();
                return gson.fromJson(databaseValue, new TypeToken<List<AttrinfoBean>>() {
                }.getType());
            }
        }

        @Override
        public String convertToDatabaseValue(List<AttrinfoBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.toJson(entityProperty);
            }
        }
    }

    /**
     * CopyfromBean is not generic, so the class literal is enough for Gson to rebuild it.
     */
    public static class CopyfromBeanConverter implements PropertyConverter<CopyfromBean, String> {

        @Override
        public CopyfromBean convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.fromJson(databaseValue, CopyfromBean.class);
            }
        }

        @Override
        public String convertToDatabaseValue(CopyfromBean entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.toJson(entityProperty);
            }
        }
    }

    /**
     * Stores the thumb list as JSON text: a two-item list of "a.jpg" and "b.jpg" becomes
     * ["a.jpg","b.jpg"] and decodes back to an equal List<String>.
     */
    public static class ThumbConverter implements PropertyConverter<List<String>, String> {

        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.fromJson(databaseValue, new TypeToken<List<String>>() {
                }.getType());
            }
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.toJson(entityProperty);
            }
        }
    }

    /**
     * Uses the same JSON round trip as ThumbConverter, applied to keywords.
     */
    public static class KeywordsConverter implements PropertyConverter<List<String>, String> {

        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.fromJson(databaseValue, new TypeToken<List<String>>() {
                }.getType());
            }
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.toJson(entityProperty);
            }
        }
    }

    /**
     * Gson writes the annotated keys, so a category with id 3 and text "x" is stored as
     * {"vcat_id":3,"vcat_text":"x"}.
     */
    public static class VideoCategoryConverter implements PropertyConverter<VideoCategoryBean, String> {

        @Override
        public VideoCategoryBean convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.fromJson(databaseValue, VideoCategoryBean.class);
            }
        }

        @Override
        public String convertToDatabaseValue(VideoCategoryBean entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.toJson(entityProperty);
            }
        }
    }

    /**
     * Uses a TypeToken so the decoded list holds PictureurlsBean objects. Those compare by
     * content, so a reloaded list can equal the stored one.
     */
    public static class PictureurlsBeanConverter implements PropertyConverter<List<PictureurlsBean>, String> {

        @Override
        public List<PictureurlsBean> convertToEntityProperty(String databaseValue) {
            if (databaseValue == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.fromJson(databaseValue, new TypeToken<List<PictureurlsBean>>() {
                }.getType());
            }
        }

        @Override
        public String convertToDatabaseValue(List<PictureurlsBean> entityProperty) {
            if (entityProperty == null) {
                return null;
            } else {
                Gson gson = new Gson();
                return gson.toJson(entityProperty);
            }
        }
    }

    /**
     * Its only declared constructor reads from a Parcel. The annotations give the JSON keys that
     * both Gson and VideoCategoryConverter use.
     */
    public static class VideoCategoryBean implements Parcelable {

        @SerializedName(value = "vcat_id")
        private int vcatId;
        @SerializedName(value = "vcat_text")
        private String vcatText;

        /**
         * Reads vcatId and then vcatText, the order writeToParcel uses.
         */
        protected VideoCategoryBean(Parcel in) {
            vcatId = in.readInt();
            vcatText = in.readString();
        }

        @Override
        public String toString() {
            return "VideoCategoryBean{" +
                    "vcatId=" + vcatId +
                    ", vcatText='" + vcatText + '\'' +
                    '}';
        }

        public static final Creator<VideoCategoryBean> CREATOR = new Creator<VideoCategoryBean>() {
            @Override
            public VideoCategoryBean createFromParcel(Parcel in) {
                return new VideoCategoryBean(in);
            }

            @Override
            public VideoCategoryBean[] newArray(int size) {
                return new VideoCategoryBean[size];
            }
        };

        public int getVcatId() {
            return vcatId;
        }

        public void setVcatId(int vcatId) {
            this.vcatId = vcatId;
        }

        public String getVcatText() {
            return vcatText;
        }

        public void setVcatText(String vcatText) {
            this.vcatText = vcatText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(vcatId);
            dest.writeString(vcatText);
        }
    }

    /**
     * A URL and description pair parceled as two strings. Its null-safe equals lets
     * NewsBean.equals compare pictureurls lists element by element.
     */
    public static class PictureurlsBean implements Parcelable {

        private String picurl;

        private String picdesc;

        protected PictureurlsBean(Parcel in) {
            picurl = in.readString();
            picdesc = in.readString();
        }

        /**
         * Two beans are equal when picurl and picdesc match, with two nulls counting as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PictureurlsBean that = (PictureurlsBean) o;

            if (picurl != null ? !picurl.equals(that.picurl) : that.picurl != null) return false;
            return picdesc != null ? picdesc.equals(that.picdesc) : that.picdesc == null;
        }

        public static final Creator<PictureurlsBean> CREATOR = new Creator<PictureurlsBean>() {
            @Override
            public PictureurlsBean createFromParcel(Parcel in) {
                return new PictureurlsBean(in);
            }

            @Override
            public PictureurlsBean[] newArray(int size) {
                return new PictureurlsBean[size];
            }
        };

        public PictureurlsBean(String picurl, String picdesc) {
            this.picurl = picurl;
            this.picdesc = picdesc;

        }

        public String getPicurl() {
            return picurl;
        }

        public void setPicurl(String picurl) {
            this.picurl = picurl;
        }

        public String getPicdesc() {
            return picdesc;
        }

        public void setPicdesc(String picdesc) {
            this.picdesc = picdesc;
        }

        @Override
        public String toString() {
            return "PictureurlsBean{" +
                    "picurl='" + picurl + '\'' +
                    ", picdesc='" + picdesc + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes picurl before picdesc, matching the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(picurl);
            dest.writeString(picdesc);

        }
    }
}
