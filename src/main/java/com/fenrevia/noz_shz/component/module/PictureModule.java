/*
 * Creates one Picasso image loader whose downloads go through an OkHttp client that answers
 * authentication challenges with a Basic Authorization header. The loader is built once in the
 * constructor, and getPicasso returns that instance on every call.
 */
package com.fenrevia.noz_shz.component.module;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

public class PictureModule {
    private final Picasso picasso;

    public PictureModule(Context context) {
        // image requests answer authentication challenges with basic credentials
        final OkHttpClient picassoClient = new OkHttpClient.Builder()
                .authenticator((route, response) -> {
                    String credential = Credentials.basic("YOUR_USERNAME", "YOUR_PASSWORD");
                    // The retried request is the challenged one with Authorization set; header()
                    // replaces any value already present.
                    return response.request().newBuilder().header("Authorization", credential).build();
                })
                .build();

        Picasso.Builder builder = new Picasso.Builder(context);
        OkHttp3Downloader downloader = new OkHttp3Downloader(picassoClient);
        builder.downloader(downloader);
        picasso = builder.build();
    }

    public Picasso getPicasso() {
        return picasso;
    }
}
