/*
 * Abstract subclass of BaseResultListener that adds only its own type; subclasses must supply
 * onResult.
 */
package app.share.callback;

import androidx.annotation.NonNull;

public abstract class ShareResultListener extends BaseResultListener {

    public ShareResultListener(@NonNull String key) {
        super(key);
    }
}
