/*
 * Downloads one image off the UI thread and shows it in the given ImageView. doInBackground
 * fetches and decodes the URL. onPostExecute then runs on the UI thread and sets the bitmap,
 * revealing the view if it was gone.
 */
package tv.calbeto.android.play.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import tv.calbeto.android.play.util.Utils;

class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    ImageView bmImage;

    public DownloadImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    @Override
    public Bitmap doInBackground(String... urls) {
        // Only the first URL is used and any further arguments are ignored, so calling execute
        // with no URL throws here.
        String urldisplay = urls[0];
        Utils.log("DownloadImageTask", "Loading image from url " + urldisplay);
        Bitmap mainBoxImage = null;
        try {
            try (InputStream in = new URL(urldisplay).openStream()) {
                mainBoxImage = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            // a failed download leaves the image unchanged
        }
        // The result is null when opening, reading or decoding fails, and onPostExecute then
        // leaves the view as it was.
        return mainBoxImage;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        if (result != null) {
            bmImage.setImageBitmap(result);
            Utils.log("DownloadImageTask", "Loaded bitmap");
            // Only GONE is changed to VISIBLE, so a view set to INVISIBLE stays hidden even after
            // its bitmap is set.
            if (bmImage.getVisibility() == View.GONE) {
                Utils.log("DownloadImageTask", "Making ImageView visible");
                bmImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
