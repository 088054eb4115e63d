/*
 * Shows one agreement text chosen by the type extra, and closes when the back view is tapped.
 */
package demo.views;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hcgame.minecartracing.R;

/**
 * 协议页：type 1 隐私政策，2 用户协议
 */
public class XyActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xy);
        // A missing extra reads as 1, and any value other than 2 shows the privacy policy.
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.content)).setText(type == 2 ? R.string.user_agreement : R.string.privacy_policy);
        findViewById(R.id.back).setOnClickListener(view -> finish());
    }
}
