package com.pelrofen.zdao.persondetails;

import android.app.Activity;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.eventbus.FocusStatusEvent;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.relationship.EmptyData;
import com.pelrofen.zdao.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows and unfollows people.
 */
public class PersonDetailManager {
    private static final PersonDetailManager instance = new PersonDetailManager();

    public static PersonDetailManager getInstance() {
        return instance;
    }

    /**
     * follow true follows cpId, false unfollows. On success the callback gets the new state and a
     * FocusStatusEvent is posted, so open pages reload; on failure the server's message is shown
     * and the callback is not called.
     */
    public void setFollow(final Activity activity, final String cpId, final int utype, final boolean follow, final FollowCallback callback) {
        ApiCallback<EmptyData> apiCallback = new ApiCallback<EmptyData>() {
            @Override
            public void onSuccess(BaseEntity<EmptyData> result) {
                if (CommonUtil.isActivityInvalid(activity)) {
                    return;
                }
                CommonUtil.showToast(follow ? "已关注" : "已取消关注");
                if (callback != null) {
                    callback.onResult(follow);
                }
                EventBus.getDefault().post(new FocusStatusEvent(cpId, utype, follow));
            }

            @Override
            public void onFailure(int errCode, ErrorData<EmptyData> errorData) {
                CommonUtil.showToast(errorData.getMessage());
            }

            @Override
            public void onError(Throwable t) {
                CommonUtil.showToast(com.pelrofen.zdao.pro.R.string.net_work_err);
            }
        };
        if (follow) {
            ApiClient.getInstance().followPerson(cpId, utype, apiCallback);
        } else {
            ApiClient.getInstance().unfollowPerson(cpId, utype, apiCallback);
        }
    }

    public interface FollowCallback {
        /**
         * isFocus: whether the user now follows the person.
         */
        void onResult(boolean isFocus);
    }
}
