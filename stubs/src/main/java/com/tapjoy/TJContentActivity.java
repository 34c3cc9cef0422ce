/* Stand-in for the Tapjoy SDK's content activity: hosts a producer's content and hands it the
   results of the activities it starts. */
package com.tapjoy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class TJContentActivity extends Activity {

    private static AbstractContentProducer nextProducer;
    private AbstractContentProducer producer;

    public static void start(Activity activity, AbstractContentProducer producer, boolean flag) {
        nextProducer = producer;
        activity.startActivity(new Intent(activity, TJContentActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        producer = nextProducer;
        nextProducer = null;
        if (producer == null) {
            finish();
        } else {
            producer.show(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        producer.onActivityResult(this, requestCode, resultCode, data);
    }

    public static abstract class AbstractContentProducer {

        public abstract void show(Activity activity);

        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        }
    }
}
