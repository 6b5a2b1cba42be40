/*
 * Shows one image full screen, reading its URL from the launching intent under the key
 * "flash_item_img". On Android 5.0 and later it makes the status bar solid black. A tap on the
 * photo closes the screen.
 */
package com.ralvovia.hy.newdetail.graphtext;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;
import com.ralvovia.hy.R;
import com.ralvovia.hy.util.ImageLoader;

public class FlashNewsPhotoActivity extends AppCompatActivity {
    @Bind(R.id.pv_flash_news_photo)
    PhotoView pvFlashNewsPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_news_photo);
        // setStatusBarColor exists only from API 21. The translucent flag must be cleared and
        // system bar backgrounds enabled for the color to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        // Binding comes after setContentView because the PhotoView must already be in the layout
        // to be found.
        ButterKnife.bind(this);

        final String imgUrl = getIntent().getStringExtra("flash_item_img");
        ImageLoader.loadPhoto(this, pvFlashNewsPhoto, imgUrl);

    }

    @OnClick(R.id.pv_flash_news_photo)
    public void onViewClicked() {
        // Closing on any tap lets the whole image act as the way back.
        finish();
    }
}
