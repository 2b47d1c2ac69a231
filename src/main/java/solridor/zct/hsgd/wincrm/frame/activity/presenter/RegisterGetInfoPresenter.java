/*
 * Fetches one server-defined option list for store registration and passes it to the view. getData
 * sends protocol 775 with a single "key" entry. The callback turns the JSON array of id/name
 * objects into WeelIml items and reports success, tagged with the key so one view can tell lists
 * apart, or an error. requestComplete follows either outcome. After onDestroy clears the view,
 * late callbacks return without touching it.
 */
package solridor.zct.hsgd.wincrm.frame.activity.presenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import solridor.zct.hsgd.wincrm.frame.activity.impl.IRegisterGetInfoImpl;

import zct.hsgd.widget.WeelIml;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.protocol.WinProtocolBase;
import zct.hsgd.winbase.protocol.datemodel.ErrorInfoConstants;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 门店信息的选项列表(渠道、主营品类、柜台数量、门店面积…)，由服务器按键给出
 */
public class RegisterGetInfoPresenter {
    // 选项列表协议
    private static final int PROTOCOL_OPTIONS = 775;
    /**
     * Cleared by onDestroy; each callback reads it once into a local, so a null check and the
     * later calls see the same value.
     */
    private IRegisterGetInfoImpl mView;

    public RegisterGetInfoPresenter(IRegisterGetInfoImpl view) {
        mView = view;
    }

    /**
     * @param key 列表的键，如"brandChannel"、"brandCatalog"、"counterQuantity"、"storeArea"
     */
    public void getData(final String key) {
        // The trailing braces make an anonymous subclass of WinProtocolBase; the request body is a
        // single "key" entry.
        WinProtocolBase protocol = new WinProtocolBase(WinBase.getApplicationContext(), PROTOCOL_OPTIONS,
                Collections.singletonMap("key", key)) {
        };
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int result, Response response, String tip) {
                // 页面销毁后不再回调
                IRegisterGetInfoImpl view = mView;
                if (view == null) {
                    return;
                }
                // Parsing is attempted only when the error code is 0; any other code skips it and
                // yields null.
                List<WeelIml> list = response.mError == 0 ? parse(response.mContent) : null;
                if (list != null) {
                    view.showInfoSuccess(key, list);
                } else {
                    // A zero code with null parse output means the content was unreadable, so
                    // ERR_PARSE is reported instead of a meaningless code 0; otherwise the
                    // server's own code is mapped to a message.
                    view.showError(ErrorInfoConstants.getErrMsg(response.mError == 0
                            ? ErrorInfoConstants.ERR_PARSE : response.mError));
                }
                // Reached on both paths so the view can always end its loading state.
                view.requestComplete();
            }
        });
        protocol.sendRequest(true);
    }

    /**
     * 应答内容 [{"id":..,"name":..}]
     */
    private static List<WeelIml> parse(String content) {
        // Any exception, including a malformed array or a non-object element, is logged and turned
        // into null, which the caller treats as a parse error. An empty array gives an empty list
        // and counts as success.
        try {
            JSONArray array = new JSONArray(content);
            List<WeelIml> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // optString turns a missing "id" or "name" into an empty string instead of failing
                // the whole list.
                list.add(new WeelIml(item.optString("id"), item.optString("name")));
            }
            return list;
        } catch (Exception e) {
            WinLog.e(e);
            return null;
        }
    }

    public void onDestroy() {
        mView = null;
    }
}
