/*
 * Gives ExoPlayer's cache code a database provider under its own type; it adds nothing to the
 * standalone provider it extends.
 */
package com.ximalaya.ting.android.exoplayer.cache;

import android.content.Context;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;

/** The database that the media caches keep their index in (ExoPlayer's standalone database of the app). */
public class XmExoDatabaseProvider extends StandaloneDatabaseProvider {
    public XmExoDatabaseProvider(Context context) {
        super(context);
    }
}
