/*
 * Runs a one-shot background load through the AndroidX LoaderManager and hands the result to a
 * callback. Each load takes the lowest free id from a static list and builds an AsyncTaskLoader
 * that calls onLoadInBackground. When the load finishes, the result goes to onResult through a
 * posted Handler message. That same message destroys the loader and frees its id for reuse. Every
 * load call overwrites mLoaderID, so getLoaderID reports the id of the most recent call.
 */
package com.bralenor.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.bralenor.android.sdk.common.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoaderClient<D> {

    private static final String TAG = LoaderClient.class.getSimpleName();

    /**
     * The id list is static, so it is shared by every LoaderClient. Two loads in progress never
     * share an id, even when they use different LoaderManagers.
     */
    private static final List<Integer> LOADER_ID_LIST = Collections.synchronizedList(new ArrayList<Integer>());
    private int mLoaderID;

    private static int generateLoaderId() {
        synchronized (LOADER_ID_LIST) {
            // A linear search returns the lowest unused id. With 0, 1 and 3 taken, it returns 2.
            // The exception below is thrown only when every id from 0 up to MAX_VALUE - 1 is
            // taken.
            for (int i = 0; i < Integer.MAX_VALUE; i++) {
                if (!LOADER_ID_LIST.contains(i)) {
                    LOADER_ID_LIST.add(i);
                    return i;
                }
            }
        }
        throw new RuntimeException("Unable to generate loader id. Loader reached capacity level");
    }

    public int getLoaderID() {
        return mLoaderID;
    }

    public void load(Fragment fragment, LoaderClientCallback<D> callback) {
        LoaderManager loaderManagerInstance = LoaderManager.getInstance(fragment);
        load(fragment.getContext(), loaderManagerInstance, callback);
    }

    public void load(FragmentActivity activity, LoaderClientCallback<D> callback) {
        LoaderManager loaderManagerInstance = LoaderManager.getInstance(activity);
        load(activity, loaderManagerInstance, callback);
    }

    private void load(Context context, LoaderManager loaderManagerInstance, LoaderClientCallback<D> callback) {
        mLoaderID = generateLoaderId();
        LogUtil.d(TAG, "Loader [id=%s] [context=%s] invoked.", mLoaderID, context.getClass());
        // The anonymous callbacks capture context, callback and loaderManagerInstance, and they
        // read mLoaderID only for logging.
        LoaderCallbacks<D> clientCallback = new LoaderCallbacks<D>() {
            @NonNull
            @Override
            public Loader<D> onCreateLoader(int id, @Nullable Bundle args) {
                LogUtil.d(TAG, "Loader [id=%s] creating loader", mLoaderID);

                return new AsyncTaskLoader<D>(context) {

                    @Nullable
                    @Override
                    public D loadInBackground() {
                        LogUtil.d(TAG, "Loader [id=%s] loadInBackground()", mLoaderID);
                        return callback.onLoadInBackground();
                    }

                    @Override
                    protected void onStartLoading() {
                        LogUtil.d(TAG, "Loader [id=%s] onStartLoading()", mLoaderID);
                        // No result is cached, so every start, including a restart after a stop,
                        // forces a fresh load.
                        forceLoad();
                    }

                    /**
                     * Called when the loader is stopped; cancels the running load.
                     */
                    @Override
                    public void onStopLoading() {
                        LogUtil.d(TAG, "Loader [id=%s] onStopLoading()", mLoaderID);
                        cancelLoad();
                    }
                };
            }

            @Override
            public void onLoadFinished(@NonNull Loader<D> loader, D data) {
                LogUtil.d(TAG, "Loader [id=%s] loader finished", mLoaderID);
                // The result and the cleanup are posted to the current thread's Looper, so they
                // run after onLoadFinished has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(data);
                        // Destroying the loader stops it from delivering data again. After that,
                        // the id goes back to the list for reuse. Integer.valueOf makes remove
                        // work by value; remove(int) would remove by position instead.
                        loaderManagerInstance.destroyLoader(loader.getId());
                        synchronized (LOADER_ID_LIST) {
                            LOADER_ID_LIST.remove(Integer.valueOf(loader.getId()));
                        }
                    }
                });
            }

            @Override
            public void onLoaderReset(@NonNull Loader<D> loader) {
            }
        };

        // If this manager already holds a loader with this id, initLoader reuses that loader
        // instead of creating a new one.
        loaderManagerInstance.initLoader(mLoaderID, null, clientCallback);
    }

    public interface LoaderClientCallback<D> {
        D onLoadInBackground();

        void onResult(D data);
    }


}
