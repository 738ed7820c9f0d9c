/*
 * Models one IM message as a tree of plain objects. The outer message holds who sent it to whom,
 * when, and two ints (mode, msgType). MessageContent bundles every possible body, and only the
 * fields that suit the message kind are filled; the rest stay null, 0 or false. Each nested class
 * describes one body shape, such as voice, video, card, pop notice or group event. Only image size
 * and voice playback state have setters; every other value comes from parsing and is then only
 * read through getters.
 */
package com.pelrofen.zdao.im.entity;

import com.pelrofen.zdao.view.VoiceAnimateTextView;

import java.util.HashMap;
import java.util.List;

/**
 * The app's own IM message, carried as JSON inside a RongCloud message content
 * (im.msgcontent.*) and parsed by ImMessageHelper.
 */
public class Message {
    private MessageContent content;
    /**
     * With no constructor or setter, mode and msgType stay 0 unless the parsed JSON sets them, so
     * a missing key reads as 0.
     */
    private int mode;
    private int msgType;
    private String msgId;
    private String fromCpId;
    private String toCpId;
    /**
     * createTime stays 0 when the key is absent.
     */
    private long createTime;

    public MessageContent getContent() {
        return content;
    }

    public int getMode() {
        return mode;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFromCpId() {
        return fromCpId;
    }

    public String getToCpId() {
        return toCpId;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Body of a message; which fields are set depends on msgType and mode.
     */
    public static class MessageContent {
        private String text;
        private String fromTips;
        private String toTips;
        private SysNotify sysNotify;
        /**
         * popFrom and popTo are separate PopContent objects, one for each side of a pop message,
         * so each side can get its own title, text and buttons.
         */
        private PopContent popFrom;
        private PopContent popTo;
        private Misc misc;
        private Card card;
        private TCard tcard;
        private ShareCard shareCard;
        private ChatShare chatShare;
        /**
         * A list whose key is absent stays null, not empty, so check for null before iterating.
         */
        private List<Product> products;
        private TLContent tlContent;
        private Audio audio;
        private Video video;
        private Location location;
        private String imgUrl;
        /**
         * imgWidth and imgHeight are the only MessageContent fields with setters, so the size can
         * be written after parsing. Both stay 0 when the JSON has none, and any ratio computed
         * from them must guard against dividing by 0.
         */
        private int imgWidth;
        private int imgHeight;
        /**
         * Stays false when the key is absent.
         */
        private boolean gif;
        private String localUrl;
        private String fileUrl;
        private String fileName;
        /**
         * fileSize is a long, so sizes beyond Integer.MAX_VALUE bytes fit; it is 0 when absent.
         */
        private long fileSize;
        private OpenRedPacket openRedPacket;
        private HashMap<String, String> clickMap;
        /**
         * Kept as a raw string rather than a parsed object; whoever reads it decides its shape.
         */
        private String extraObject;
        private CompanyMessage company;
        /**
         * Unlike the int counts, contactsNum is a boxed Integer. It is null when absent, and
         * unboxing it into an int then throws NullPointerException.
         */
        private Integer contactsNum;
        /**
         * The two lists belong to the two kinds of new-contacts message; either may be null.
         */
        private List<NewContact> newContacts;
        private List<NewContactCompany> newContactCompanies;
        /**
         * Reaching the tip text takes three calls, getBusinessTipEntity().getData().getTipInfo(),
         * and any step may return null.
         */
        private BusinessTipEntity businessTipEntity;
        private Notify2Group notify2Group;

        public String getText() {
            return text;
        }

        public String getFromTips() {
            return fromTips;
        }

        public String getToTips() {
            return toTips;
        }

        public SysNotify getSysNotify() {
            return sysNotify;
        }

        public PopContent getPopFrom() {
            return popFrom;
        }

        public PopContent getPopTo() {
            return popTo;
        }

        public Misc getMisc() {
            return misc;
        }

        public Card getCard() {
            return card;
        }

        public TCard getTcard() {
            return tcard;
        }

        public ShareCard getShareCard() {
            return shareCard;
        }

        public ChatShare getChatShare() {
            return chatShare;
        }

        /**
         * Returns the stored list itself, so adding or removing items changes this message's
         * content.
         */
        public List<Product> getProducts() {
            return products;
        }

        public TLContent getTlContent() {
            return tlContent;
        }

        public Audio getAudio() {
            return audio;
        }

        public Video getVideo() {
            return video;
        }

        public Location getLocation() {
            return location;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getImgWidth() {
            return imgWidth;
        }

        public void setImgWidth(int imgWidth) {
            this.imgWidth = imgWidth;
        }

        public int getImgHeight() {
            return imgHeight;
        }

        public void setImgHeight(int imgHeight) {
            this.imgHeight = imgHeight;
        }

        public boolean isGif() {
            return gif;
        }

        public String getLocalUrl() {
            return localUrl;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public long getFileSize() {
            return fileSize;
        }

        public OpenRedPacket getOpenRedPacket() {
            return openRedPacket;
        }

        /**
         * Returns the map held by this object, so edits made through it change the message.
         */
        public HashMap<String, String> getClickMap() {
            return clickMap;
        }

        public String getExtraObject() {
            return extraObject;
        }

        public CompanyMessage getCompany() {
            return company;
        }

        public Integer getContactsNum() {
            return contactsNum;
        }

        public List<NewContact> getNewContacts() {
            return newContacts;
        }

        public List<NewContactCompany> getNewContactCompanies() {
            return newContactCompanies;
        }

        public BusinessTipEntity getBusinessTipEntity() {
            return businessTipEntity;
        }

        public Notify2Group getNotify2Group() {
            return notify2Group;
        }
    }

    /**
     * Extra data of a pop message.
     */
    public static class Misc {
        private String ttype;

        public String getTtype() {
            return ttype;
        }
    }

    /**
     * A voice clip: remote path and length in seconds. listening and iconPlay are the bubble's playback
     * state, kept on the cached message and never serialized.
     */
    public static class Audio {
        private String path;
        /**
         * Whole seconds as an int, for example 7 for a seven-second clip; 0 if absent.
         */
        private int duration;
        /**
         * Because they are transient, listening and iconPlay start as false and null whenever a
         * message object is built from JSON; only the same in-memory object keeps them.
         */
        private transient boolean listening;
        /**
         * getIconPlay returns null until setIconPlay is called on this object.
         */
        private transient VoiceAnimateTextView iconPlay;

        public String getPath() {
            return path;
        }

        public int getDuration() {
            return duration;
        }

        public boolean isListening() {
            return listening;
        }

        public void setListening(boolean listening) {
            this.listening = listening;
        }

        public VoiceAnimateTextView getIconPlay() {
            return iconPlay;
        }

        public void setIconPlay(VoiceAnimateTextView iconPlay) {
            this.iconPlay = iconPlay;
        }
    }

    /**
     * A video: base64 thumbnail (content), remote address, local file, name and length in seconds.
     */
    public static class Video {
        /**
         * content is a base64 string, not a path, and must be decoded before it can be shown.
         */
        private String content;
        private String sightUrl;
        private String videoPath;
        private String name;
        private int duration;

        public String getContent() {
            return content;
        }

        public String getSightUrl() {
            return sightUrl;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getName() {
            return name;
        }

        public int getDuration() {
            return duration;
        }
    }

    /**
     * A shared location with its map snapshot address.
     */
    public static class Location {
        private String name;
        private String address;
        private String img;
        /**
         * lat and lng stay 0.0 when absent, and 0.0, 0.0 is a real point on the map, so these
         * values alone cannot mark a missing location.
         */
        private double lat;
        private double lng;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getImg() {
            return img;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * A person's card; the flags are "1" when set.
     */
    public static class Card {
        private String name;
        private String depAndPos;
        private String companyName;
        private String avatar;
        /**
         * authFlag and vipFlag are Strings here but ints in TCardContent. Test them with
         * "1".equals(flag) here and with flag == 1 there.
         */
        private String authFlag;
        private String vipFlag;
        private int utype;
        private String mobile;
        /**
         * Spelled cpId with a capital I. TCardContent spells it cpid, so name-based parsing
         * expects different keys in the two cards.
         */
        private String cpId;

        public String getName() {
            return name;
        }

        public String getDepAndPos() {
            return depAndPos;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAuthFlag() {
            return authFlag;
        }

        public String getVipFlag() {
            return vipFlag;
        }

        public int getUtype() {
            return utype;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCpId() {
            return cpId;
        }
    }

    /**
     * A subscription notice: text and the person it is about.
     */
    public static class TCard {
        private String text;
        private TCardContent card;

        public String getText() {
            return text;
        }

        public TCardContent getCard() {
            return card;
        }
    }

    /**
     * The person of a subscription notice; the flags are 1 when set.
     */
    public static class TCardContent {
        private String companyName;
        private String position;
        private String name;
        /**
         * Ints that stay 0 when absent, so a missing flag reads as not set.
         */
        private int vipFlag;
        private int authFlag;
        private String avatar;
        private String cpid;
        private int utype;

        public String getCompanyName() {
            return companyName;
        }

        public String getPosition() {
            return position;
        }

        public String getName() {
            return name;
        }

        public int getVipFlag() {
            return vipFlag;
        }

        public int getAuthFlag() {
            return authFlag;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCpid() {
            return cpid;
        }

        public int getUtype() {
            return utype;
        }
    }

    /**
     * A group invitation card.
     */
    public static class ShareCard {
        private String groupAvatar;
        private String groupName;
        private String groupId;
        private String inviteCpId;

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getInviteCpId() {
            return inviteCpId;
        }
    }

    /**
     * A shared link.
     */
    public static class ChatShare {
        private String title;
        private String desc;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A product of a company.
     */
    public static class Product {
        private String productName;
        private String productUrl;
        private String companyId;
        private String productId;

        public String getProductName() {
            return productName;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getProductId() {
            return productId;
        }
    }

    /**
     * A system notice in a chat; ttype picks the layout ("3", "5", "6").
     */
    public static class SysNotify {
        /**
         * ttype is a String, so compare it with equals. When the key is missing ttype is null, and
         * "3".equals(ttype) then gives false instead of throwing.
         */
        private String ttype;
        private String title;
        /**
         * May be null when the notice carries no body texts.
         */
        private List<BodyEntity> bodyEntities;
        private String tips;

        public String getTtype() {
            return ttype;
        }

        public String getTitle() {
            return title;
        }

        public List<BodyEntity> getBodyEntities() {
            return bodyEntities;
        }

        public String getTips() {
            return tips;
        }
    }

    /**
     * One text of a system notice.
     */
    public static class BodyEntity {
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * A pop message side: title, text (less popTextDel), links and buttons.
     */
    public static class PopContent {
        private String popTitle;
        private String popText;
        private String popTextDel;
        /**
         * extra may be null, so getExtra().getLinkEles() needs a null check at each step.
         */
        private ExtraData extra;
        private List<PopButn> butns;

        public String getPopTitle() {
            return popTitle;
        }

        public String getPopText() {
            return popText;
        }

        public String getPopTextDel() {
            return popTextDel;
        }

        public ExtraData getExtra() {
            return extra;
        }

        public List<PopButn> getButns() {
            return butns;
        }
    }

    /**
     * A button of a pop message: its text and the address it opens.
     */
    public static class PopButn {
        /**
         * The keys are all lowercase, popbutn and popurl, matching the field names exactly.
         */
        private String popbutn;
        private String popurl;

        public String getPopbutn() {
            return popbutn;
        }

        public String getPopurl() {
            return popurl;
        }
    }

    /**
     * Links of a pop message text.
     */
    public static class ExtraData {
        private List<LinkEle> linkEles;

        public List<LinkEle> getLinkEles() {
            return linkEles;
        }
    }

    /**
     * A key of the text that links to url.
     */
    public static class LinkEle {
        private String key;
        private String url;

        public String getKey() {
            return key;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Quick buttons under a received text, with a text that replaces the bubble text when set.
     */
    public static class TLContent {
        private String text;
        private List<TLButton> tlButtons;

        public String getText() {
            return text;
        }

        public List<TLButton> getTlButtons() {
            return tlButtons;
        }
    }

    /**
     * A quick button: its text and the address it opens.
     */
    public static class TLButton {
        private String butnTxt;
        private String url;

        public String getButnTxt() {
            return butnTxt;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * A red packet that was opened; ttype "official" for the platform's packets.
     */
    public static class OpenRedPacket {
        private String payId;
        /**
         * Spelled toCpid with a lowercase d, unlike toCpId on the outer message.
         */
        private String toCpid;
        /**
         * Compare with "official".equals(ttype); a missing key leaves it null.
         */
        private String ttype;

        public String getPayId() {
            return payId;
        }

        public String getToCpid() {
            return toCpid;
        }

        public String getTtype() {
            return ttype;
        }
    }

    /**
     * A group event (members joined, left, renamed...) that GroupNotifyHelper turns into a tip line.
     */
    public static class Notify2Group {
        private String type;
        private String operatorCpId;
        /**
         * One cpId per member the event acts on; the list is null when the key is absent.
         */
        private List<String> targetCpIds;
        private String groupName;

        public String getType() {
            return type;
        }

        public String getOperatorCpId() {
            return operatorCpId;
        }

        public List<String> getTargetCpIds() {
            return targetCpIds;
        }

        public String getGroupName() {
            return groupName;
        }
    }
}
