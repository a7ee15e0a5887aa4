// Stand-in for AndroidX ActivityResult (obfuscated name d.a_2): a is the result code, b the data.
package d;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

public class a_2 extends ActivityResult {
    public final int a;
    public final Intent b;

    public a_2(int resultCode, Intent data) {
        super(resultCode, data);
        this.a = resultCode;
        this.b = data;
    }
}
