package zct.hsgd.winscanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the scanner module's camera screens (zct.hsgd.winscanner.*), shared by the
 * screens WinScannerHelper opens by name. There is no camera here: the screen shows the prompt
 * it was given ("PROMPT_MESSAGE" or "scan.tip") and takes the code typed into its field in place
 * of a scan; "确定" returns it as RESULT_OK under the screen's result key and closes the screen.
 */
public abstract class ScannerStandInActivity extends Activity {
    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tip = getIntent().getStringExtra("PROMPT_MESSAGE");
        if (tip == null) {
            tip = getIntent().getStringExtra("scan.tip");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText(tip);
        mCode = new EditText(this);
        mCode.setHint("条码/二维码内容");
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCode.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    onCode(code);
                }
            }
        });
        root.addView(prompt);
        root.addView(mCode);
        root.addView(ok);
        setContentView(root);
    }

    /**
     * Hands on the typed code: returned to the caller, and the screen closes
     */
    protected void onCode(String code) {
        setResult(RESULT_OK, new Intent().putExtra(getResultKey(), code));
        finish();
    }

    /**
     * The extra the scanned text comes back under
     */
    protected String getResultKey() {
        return "content";
    }
}
