/*
 * Configures a Fresco drawee view and sets its image through a small builder. The request is built
 * with the view and the address, optionally given a placeholder and a scale type, and then load()
 * applies them to the view's hierarchy and sets the URI.
 */
package free.messenger.chat.social.apps.weixin.whatsapp.utils.image;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads an image into a Fresco view. A resource URI is shown through the placeholder, which draws
 * the resource at once; a web image keeps the given placeholder until it arrives.
 */
public class ImageLoader {

    public static class ImageRequest {
        private final Context context;
        private final SimpleDraweeView view;
        private final String url;
        private int placeholder;
        /**
         * The scale type is CENTER_INSIDE unless set, and it applies to both the image and the
         * placeholder.
         */
        private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;

        public ImageRequest(Context context, SimpleDraweeView view, String url) {
            this.context = context;
            this.view = view;
            this.url = url;
        }

        public ImageRequest setPlaceholder(int placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public ImageRequest setScaleType(ScalingUtils.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public void load() {
            Uri uri = url == null ? null : Uri.parse(url);
            int placeholderId = placeholder;
            if (uri != null && UriUtil.isLocalResourceUri(uri)) {
                placeholderId = Integer.parseInt(uri.getPath().substring(1));
            }
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            hierarchy.setActualImageScaleType(scaleType);
            // Zero means no placeholder, and whatever placeholder the view already has is kept.
            if (placeholderId != 0) {
                hierarchy.setPlaceholderImage(context.getResources().getDrawable(placeholderId), scaleType);
            }
            // A null address leaves the view with no image to load.
            view.setImageURI(uri);
        }
    }
}
