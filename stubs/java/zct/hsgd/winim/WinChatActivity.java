package zct.hsgd.winim;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

/**
 * Stand-in for the IM SDK's chat screen (the chat library behind
 * WinChatParserHelper.jumpChatActivity). No messaging service exists here: the screen only shows
 * who the chat is with and the business entity (dealer, saler, order card) it was opened with.
 */
public class WinChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        text.append("与 ").append(getIntent().getStringExtra("userName"))
                .append("（").append(getIntent().getStringExtra("userNick")).append("）聊天\n");
        text.append("聊天账号：").append(getIntent().getStringExtra("userHxId")).append("\n");
        text.append("客户编号：").append(getIntent().getStringExtra("userCustomId")).append("\n\n");
        String entity = getIntent().getStringExtra("entity");
        if (entity != null) {
            text.append(new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(entity)));
        }
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
