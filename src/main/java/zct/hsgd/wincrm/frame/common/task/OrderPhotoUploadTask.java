/*
 * Uploads stored order photos one at a time: start reads every row once on a background task, then
 * upload walks that list by index, sending the next request only after the previous result
 * arrives. Each result starts a new background task that deletes the row on success and moves on.
 * The chain ends at the end of the list or when no user is signed in.
 */
package zct.hsgd.wincrm.frame.common.task;

import android.util.Base64;

import java.util.List;

import zct.hsgd.component.protocol.p14xx.WinProtocol1401;
import zct.hsgd.component.protocol.p14xx.model.M1401Request;
import zct.hsgd.component.usermgr.IWinUserInfo;
import zct.hsgd.component.usermgr.WinUserManagerHelper;
import zct.hsgd.winbase.WinBase;
import zct.hsgd.winbase.parser.Response;
import zct.hsgd.winbase.protocol.IOnResultCallback;
import zct.hsgd.winbase.task.BackTask;
import zct.hsgd.winbase.winlog.WinLog;

/**
 * 在后台把本地库中暂存的订单照片逐张上传(协议1401)，上传成功的从库中删除，失败的留待下次
 */
public class OrderPhotoUploadTask {
    private final WinPhotoInfoDbManager mDbManager = new WinPhotoInfoDbManager();

    /**
     * @param bIgnored 保留给调用方的参数，上传总在后台进行
     */
    public void start(boolean bIgnored) {
        new BackTask() {
            @Override
            public void onBack() {
                upload(mDbManager.queryAllPhoto(), 0);
            }
        }.start();
    }

    private void upload(final List<WinPhotoInfoEntity> photos, final int index) {
        // Checked at every step, so signing out mid-chain stops the rest, and their rows stay for
        // a later start.
        IWinUserInfo user = WinUserManagerHelper.getUserManager(null).getUserInfo();
        if (index >= photos.size() || user == null) {
            return;
        }
        final WinPhotoInfoEntity entity = photos.get(index);
        M1401Request request = new M1401Request();
        try {
            request.setFileByte(Base64.decode(entity.photo, Base64.DEFAULT));
        } catch (Exception e) {
            WinLog.e(e);
            // A photo whose Base64 can't be decoded is skipped and left in the database.
            upload(photos, index + 1);
            return;
        }
        request.setUserId(user.getId());
        request.setOrderId(entity.orderId);
        // For example, the name "A1001_0" is sent as "A1001_0.jpg".
        request.setFilename(entity.photoName + ".jpg");
        request.setPhotoTime(entity.photoTime);
        request.setLatitude(entity.latitude);
        request.setLongitude(entity.longitude);
        request.setPhotoPositon(entity.photoPosition);
        WinProtocol1401 protocol = new WinProtocol1401(WinBase.getApplicationContext(), request);
        protocol.setCallback(new IOnResultCallback() {
            @Override
            public void onProtocolResult(int errorCode, final Response response, String msg) {
                new BackTask() {
                    @Override
                    public void onBack() {
                        if (response.mError == 0) {
                            mDbManager.deletePhoto(entity.photoName);
                        } else {
                            WinLog.t("order photo upload failed", entity.photoName, response.mError);
                        }
                        // Moves on whatever the outcome, so a failed row is retried only by a
                        // later start.
                        upload(photos, index + 1);
                    }
                }.start();
            }
        });
        protocol.sendRequest(true);
    }
}
