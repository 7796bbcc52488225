// Stand-in for Google Mobile Ads' MediaView (not in this build): a plain container that keeps the scale type and media content it is given.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.MediaContent;

public class MediaView extends FrameLayout {
    private ImageView.ScaleType imageScaleType;
    private MediaContent mediaContent;

    public MediaView(Context context) { super(context); }
    public MediaView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setImageScaleType(ImageView.ScaleType scaleType) { imageScaleType = scaleType; }
    public ImageView.ScaleType getImageScaleType() { return imageScaleType; }
    public void setMediaContent(MediaContent content) { mediaContent = content; }
    public MediaContent getMediaContent() { return mediaContent; }
}
