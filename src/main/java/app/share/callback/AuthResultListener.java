/*
 * Abstract subclass of BaseResultListener that adds only its own type; subclasses must supply
 * onResult.
 */
package app.share.callback;

import androidx.annotation.NonNull;

public abstract class AuthResultListener extends BaseResultListener {

    public AuthResultListener(@NonNull String key) {
        super(key);
    }

}
