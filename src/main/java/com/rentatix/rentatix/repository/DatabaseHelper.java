/*
 * Opens the app's SQLite database and builds its schema from plain-text scripts in a schema folder
 * under the storage directory that AugmentationFileUtil resolves. onCreate runs the script named
 * base, and onUpgrade runs one step script per version, named old_new, in order, then starts
 * AuraSyncManager once all steps succeed. Every script goes through runScript, and a failing
 * script ends in an IllegalStateException. onOpen clears stale files from the schema folder and
 * turns off synchronous writes each time the database opens.
 */
package com.rentatix.rentatix.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.AugmentationFileUtil;
import com.rentatix.rentatix.application.AuraSyncManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.exceptions.RentatixNumberedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class DatabaseHelper extends SQLiteOpenHelper
{
    private static final Logger LOG = new Logger("dbhelper");
    
    private static final String DB_NAME = "rentatix.db";
    // must be incremented when DB structure changes - also need add upgrade handling 
    private static final int DB_VERSION = 7;
    
    private final Context context;
    private final File schemaDir;
    
    public DatabaseHelper(Context context, SharedPreferences prefs) throws RentatixNumberedException
    {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;

        File storageDir;
        
        try
        {
            storageDir = AugmentationFileUtil.resolveStorageDir(context, prefs, R.raw.rentatix_res);
        }
        catch (IOException ex)
        {
            // A storage directory that can't be resolved becomes a numbered exception with the
            // no-space message, so construction fails instead of leaving schemaDir unset.
            throw new RentatixNumberedException(context, R.string.rentatix_noSDCardSpaceError);
        }

        schemaDir = new File(storageDir, "schema");
    }

    /**
     * Returns null when the file can't be opened, and runScript treats that as failure.
     */
    private static InputStream openScript(File script)
    {
        try
        {
            return new FileInputStream(script);
        }
        catch (IOException e)
        {
            LOG.e("could not open schema file %s", script.getPath());
            return null;
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);

        AugmentationFileUtil.clearStaleFiles(schemaDir);
        
        // this is to speed up disk IO - however there is danger of database corruption if there is a crash while saving at this point
        db.execSQL("PRAGMA synchronous = off");
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        LOG.d("creating new database");
        File base = new File(schemaDir, "base");
        // SQLiteOpenHelper runs onCreate inside a transaction, so throwing here rolls back any
        // statements the base script already ran.
        if (!runScript(db, base))
        {
            throw new IllegalStateException("could not create database from base script");
        }
    }

    /**
     * Executes each non-empty line of the script that does not start with '#'.
     */
    private static boolean runScript(SQLiteDatabase db, File script)
    {
        InputStream in = openScript(script);

        if (in == null)
        {
            return false;
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, Charset.forName("UTF-8")));

        // Remembered so the finally block can log when a script's own transaction statements left
        // the database in a different transaction state.
        boolean inTransaction = db.inTransaction();

        try
        {
            for (;;)
            {
                String sql = reader.readLine();
                if (sql == null)
                {
                    break;
                }
                
                try
                {
                    LOG.d("  %s", sql);
                    // Each line must hold one whole statement; empty lines and lines starting with
                    // # are skipped, and the first failing statement stops the script.
                    if (sql.length() > 0 && sql.charAt(0) != '#')
                    {
                        db.execSQL(sql);
                    }
                }
                catch (Exception ex)
                {
                    LOG.d("script failed on line '%s'", sql);
                    
                    return false;
                }
            }
        }
        catch (IOException e)
        {
            LOG.d("could not read schema script file");

            return false;
        }
        finally
        {
            if (db.inTransaction() != inTransaction)
            {
                LOG.e("did not finish transaction properly, expected in transaction: %s", Boolean.toString(inTransaction));
            }
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
                LOG.e("did not close reader stream");
            }
        }

        return true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV)
    {
        // Runs each step in turn, so going from 5 to 7 runs 5_6, then 6_7; a missing or failing
        // step throws, which rolls back the upgrade transaction that SQLiteOpenHelper opened.
        for (int v = oldV; v < newV; ++v)
        {
            LOG.d("upgrading from %d to %d", v, v+1);
            String scriptName = String.format("%1$d_%2$d", v, v+1);
            File script = new File(schemaDir, scriptName);
            
            if (!runScript(db, script))
            {
                LOG.e("upgrading from version %d to %d failed at step from %d", oldV, newV, v);
                throw new IllegalStateException("database upgrade failed at step " + scriptName);
            }
        }

        // Sync starts only after every upgrade step succeeded; a new database built by onCreate
        // does not start it here.
        AuraSyncManager.start();
    }
}
