package com.pelrofen.zdao.api.retrofit.callback;

import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.HttpError;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A Retrofit callback in two steps: doInIO takes the answer's data (false: the data is of no
 * use, which goes to onError), then doInUI gets the whole answer, also one the server refused
 * (isSuccess false). No answer at all (network, HTTP status) goes to onFailure. All run on the
 * main thread.
 */
public abstract class BaseCallback<T> implements Callback<BaseEntity<T>> {

    public abstract void doInUI(BaseEntity<T> bean, boolean isCache);

    public boolean doInIO(T object, boolean isCache) {
        return true;
    }

    public void onError(HttpError error) {
    }

    public void onFailure(Throwable exception) {
    }

    @Override
    public void onResponse(Call<BaseEntity<T>> call, Response<BaseEntity<T>> response) {
        BaseEntity<T> body = response.body();
        if (body == null) {
            onFailure(new IllegalStateException("HTTP " + response.code() + " " + response.message()));
            return;
        }
        if (body.isSuccess() && !doInIO(body.getData(), false)) {
            onError(new HttpError(body.getRet(), "no data"));
            return;
        }
        doInUI(body, false);
    }

    @Override
    public void onFailure(Call<BaseEntity<T>> call, Throwable t) {
        onFailure(t);
    }
}
