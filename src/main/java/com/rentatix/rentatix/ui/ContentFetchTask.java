package com.rentatix.rentatix.ui;

import java.io.IOException;

    final class ContentFetchTask implements Runnable {

        final GLContainer container;

        ContentFetchTask(GLContainer container) {
            this.container = container;
        }

        @Override
        public final void run()
        {
            try
            {
                // Runs on the GL thread. Setting result or failed ends the polling loop in
                // GLContainer.fetchContent.
                final String path = container.renderer.takeScreenshot();
                // Returning here skips the failure flag below. No path (storage not writable) is a
                // failure, or the polling loop would never end.
                if (path != null) {
                    container.result = path;
                    return;
                }
            }
            catch (final IOException e)
            {
                // reported below as a failed fetch
            }
            catch (final OutOfMemoryError e)
            {
                // reported below as a failed fetch
            }
            container.failed = true;
        }
    }
