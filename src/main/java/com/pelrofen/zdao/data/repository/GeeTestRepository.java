package com.pelrofen.zdao.data.repository;

import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.callback.BaseCallback;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.GeeTestGetEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The captcha's two requests to our server: the parameters for a new captcha, and the check of
 * the user's answer.
 */
public class GeeTestRepository {
    private static final GeeTestRepository instance = new GeeTestRepository();

    public static GeeTestRepository getInstance() {
        return instance;
    }

    /**
     * userId: the id the captcha knows this device by.
     */
    public void loadCaptcha(String userId, BaseCallback<GeeTestGetEntity> callback) {
        HttpClient.getUserApi(Service.class).register(userId).enqueue(callback);
    }

    /**
     * The answer's data is true when the server accepted the solved captcha.
     */
    public void validate(String userId, String challenge, String validate, String seccode, String captchaId,
                         BaseCallback<Boolean> callback) {
        HttpClient.getUserApi(Service.class).validate(userId, challenge, validate, seccode, captchaId).enqueue(callback);
    }

    public interface Service {
        @GET("geetest/register")
        Call<BaseEntity<GeeTestGetEntity>> register(@Query("user_id") String userId);

        @GET("geetest/validate")
        Call<BaseEntity<Boolean>> validate(@Query("user_id") String userId,
                                           @Query("geetest_challenge") String challenge,
                                           @Query("geetest_validate") String validate,
                                           @Query("geetest_seccode") String seccode,
                                           @Query("captcha_id") String captchaId);
    }
}
