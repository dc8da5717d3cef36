package com.hm.op.HB_TL.map;

import android.content.Intent;
import com.hm.op.HB_TL.Activity_UI.Air.ShowBigImgActivity;
import com.hm.op.HB_TL.Activity_UI.R;
import com.hm.op.HB_TL.testutil.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchShot {
    @Test
    public void shots() throws Exception {
        TestSupport.setUp(); org.robolectric.shadows.ShadowLog.stream = System.out;
        Intent big = new Intent().putExtra("imgUrl", "http://air.example:8080/AirService/Upload/AQIIMG/tl_2.png");
        ShowBigImgActivity a = Robolectric.buildActivity(ShowBigImgActivity.class, big).setup().get();
        android.widget.ImageView pic = a.findViewById(R.id.pic);
        for (int i = 0; i < 4; i++) {
            TestSupport.idleUntil(() -> !(pic.getDrawable() instanceof org.xutils.image.AsyncDrawable));
            System.out.println("PIC " + pic.getDrawable());
        }
        org.xutils.x.image().loadDrawable("http://air.example:8080/AirService/Upload/AQIIMG/tl_3.png", new org.xutils.image.ImageOptions.Builder().build(), new org.xutils.common.Callback.CommonCallback<android.graphics.drawable.Drawable>() {
            public void onSuccess(android.graphics.drawable.Drawable d) { System.out.println("CB ok " + d); }
            public void onError(Throwable e, boolean b) { System.out.println("CB err " + e); e.printStackTrace(System.out); }
            public void onCancelled(CancelledException e) { System.out.println("CB cancel"); }
            public void onFinished() { System.out.println("CB fin"); }
        });
        TestSupport.idleUntil(() -> false);
        String f = "/work/main/stubs/server/files/AirService/Upload/AQIIMG/tl_3.png";
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true; android.graphics.BitmapFactory.decodeFile(f, o);
        System.out.println("BOUNDS " + o.outWidth + "x" + o.outHeight);
        o.inJustDecodeBounds = false; o.inPurgeable = true; o.inInputShareable = true; o.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565; o.inSampleSize = 1;
        System.out.println("DEC " + android.graphics.BitmapFactory.decodeFile(f, o));
        java.io.File dir = new java.io.File(a.getCacheDir(), "xUtils_img");
        System.out.println("CACHE " + java.util.Arrays.toString(dir.listFiles()));
        if (dir.listFiles() != null) for (java.io.File c : dir.listFiles()) System.out.println("C " + c + " " + c.length() + " " + android.graphics.BitmapFactory.decodeFile(c.getPath()));
    }
}
