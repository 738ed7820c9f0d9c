/*
 * Builds the contact section from ContactInfo, and one list feeds both the page rows and the
 * detail screen. fillItems makes ItemData entries for phone, email and WeChat, in that order, and
 * skips blank ones. fillRows turns those entries into label/text rows. A tap on the title rebuilds
 * the entries from the current data and sends them to the detail screen as Parcelables, together
 * with the whole Data serialized to JSON through GsonHelper. formatArea is a separate string
 * helper that the rest of the class does not call.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.persondetails.PersonBasicInfoDetailActivity;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.persondetails.viewholder.PersonTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The person's contact details: phone, email, WeChat. The title row opens them all on
 * PersonBasicInfoDetailActivity.
 */
public class PersonOtherAdapter extends PersonRowsAdapter {
    private final Activity activity;

    public PersonOtherAdapter(boolean isSelf, Activity activity) {
        super(isSelf);
        this.activity = activity;
    }

    @Override
    public void bindTitle(RecyclerView.ViewHolder holder) {
        ((PersonTitleViewHolder) holder).bindText(getTitle(), 10, v -> {
            ArrayList<ItemData> items = new ArrayList<>();
            fillItems(items, personData.getData());
            // "extra_cp_id" carries the whole Data as JSON, not just an id, and "extra_info_list"
            // carries the ItemData list. The receiving activity must read the same keys.
            activity.startActivity(new Intent(activity, PersonBasicInfoDetailActivity.class)
                    .putExtra("extra_cp_id", GsonHelper.getGson().toJson(personData.getData()))
                    .putParcelableArrayListExtra("extra_info_list", items));
        });
    }

    @Override
    String getTitle() {
        return "联系方式";
    }

    @Override
    void fillRows(PersonDataPartOne.Data data, List<String[]> rows) {
        ArrayList<ItemData> items = new ArrayList<>();
        fillItems(items, data);
        // Each title becomes the row label and each value the row text; for example, a phone
        // becomes {"手机", number}.
        for (ItemData item : items) {
            rows.add(new String[]{item.getTitle(), item.getContent()});
        }
    }

    /**
     * Adds a row for each contact detail the person has.
     */
    public static void fillItems(ArrayList<ItemData> items, PersonDataPartOne.Data data) {
        // With null data or no contact info nothing is added, so the section has zero rows, and
        // the base visibility rule chooses between hiding it and showing the empty hint.
        if (data == null || data.getContactInfo() == null) {
            return;
        }
        PersonDataPartOne.ContactInfo info = data.getContactInfo();
        // isEmpty trims, so a value made only of spaces is skipped as well.
        if (!isEmpty(info.getPhone())) {
            items.add(new ItemData(ItemType.PHONE, "手机", info.getPhone()));
        }
        if (!isEmpty(info.getEmail())) {
            items.add(new ItemData(ItemType.EMAIL, "邮箱", info.getEmail()));
        }
        if (!isEmpty(info.getWechat())) {
            items.add(new ItemData(ItemType.WECHAT, "微信", info.getWechat()));
        }
    }

    /**
     * Kind codes stored in each ItemData's type field; fillItems uses one code per contact field.
     */
    public static class ItemType {
        public static final int PHONE = 1;
        public static final int EMAIL = 2;
        public static final int WECHAT = 3;
    }

    /**
     * One contact row; travels to the all-contact-info screen as a Parcelable.
     */
    public static class ItemData implements Parcelable {
        private final int type;
        private final String title;
        private final String content;

        public ItemData(int type, String title, String content) {
            this.type = type;
            this.title = title;
            this.content = content;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: the int, then title,
         * then content. Changing one order without the other would swap the fields.
         */
        protected ItemData(Parcel in) {
            type = in.readInt();
            title = in.readString();
            content = in.readString();
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android uses this static CREATOR to rebuild ItemData, and arrays of it, from a Parcel.
         */
        public static final Creator<ItemData> CREATOR = new Creator<ItemData>() {
            @Override
            public ItemData createFromParcel(Parcel in) {
                return new ItemData(in);
            }

            @Override
            public ItemData[] newArray(int size) {
                return new ItemData[size];
            }
        };
    }

    /**
     * "province city"; a city equal to its province (the municipalities) shows once, and a
     * missing part is left out.
     */
    public static String formatArea(String province, String city) {
        // ("北京", "北京") gives "北京"; ("广东", "深圳") gives "广东 深圳"; (null, "深圳") gives "深圳"; (null,
        // null) gives "".
        if (android.text.TextUtils.isEmpty(province)) {
            return city == null ? "" : city;
        }
        if (android.text.TextUtils.isEmpty(city) || city.equals(province)) {
            return province;
        }
        return province + " " + city;
    }
}
