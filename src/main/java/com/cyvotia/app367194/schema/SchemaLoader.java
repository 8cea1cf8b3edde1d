package com.cyvotia.app367194.schema;

import android.content.Context;

import com.cyvotia.app367194.error.ErrorLogger;
import com.cyvotia.app367194.error.WrappedAppException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads database schema from assets
 */
public abstract class SchemaLoader extends StatementRunner {
    private String assetPath;

    /**
     * Construct a schema loader
     *
     * @param assetPath relative path to asset
     */
    public SchemaLoader(String assetPath) {
        this.assetPath = assetPath;
    }

    /**
     * Apply the statements stored in the asset
     *
     * @param context the context
     * @return the result of executing the statements, or -1 if nothing was parsed
     * @throws com.cyvotia.app367194.error.WrappedAppException:
     *          wraps any error raised while opening or parsing the asset
     */
    public final int loadFromAssets(Context context) throws WrappedAppException {
        SchemaParser parser = null;
        InputStream is = null;
        try {
            is = context.getAssets().open(assetPath);
            parser = SchemaParser.parse(is);
        } catch (Exception e) {
            // Any open or parse failure, including a missing asset, is wrapped, and nothing is
            // executed.
            throw new WrappedAppException(e);
        } finally {
            // The stream is closed even when parsing fails; a close error is only logged so it
            // cannot replace the wrapped exception.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    // log but don't throw
                    ErrorLogger.logThrowable(ioe);
                }
            }
        }

        return (parser != null) ? executeAll(parser.getTables()) : -1;
    }
}
