/*
 * Dialog screen that sends the DuiMa command through BlueSend as soon as it opens, passing the
 * four id bytes of the app data bean in order. After 1200 ms it shows a success toast and closes
 * itself, without checking any reply. On destroy it stops Bun's extended sending and DTimeUtil.
 */
package com.rennozo.smartcar.view;

import com.ralvanix.dpwork.annotation.DpLayout;
import com.ralvanix.dpwork.util.DTimeUtil;
import com.ralvanix.dpwork.util.ToastUtil;
import com.intelligence.blue.Bun;
import com.rennozo.smartcar.R;
import com.rennozo.smartcar.base.TDialogScreen;
import com.rennozo.smartcar.blue.BlueSend;
import com.rennozo.smartcar.blue.BlueState;
import com.rennozo.smartcar.data.DataBlueUtil;

@DpLayout(R.layout.connect_dialog_screen)
public class ConnectScreen extends TDialogScreen {

    @Override
    public void init() {

        // Reads ids[0] to ids[3] from DataBlueUtil's bean, which holds exactly four bytes.
        BlueSend.sendNa(BlueState.DuiMa,
                DataBlueUtil.getAppDataBean().ids[0],
                DataBlueUtil.getAppDataBean().ids[1],
                DataBlueUtil.getAppDataBean().ids[2],
                DataBlueUtil.getAppDataBean().ids[3]);

        DTimeUtil.run(1200, () -> {

            ToastUtil.showSuccess(getString(R.string.str_duimawancheng));
            close();
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after the base class cleanup, whether the screen closed on the timer or earlier.
        Bun.get().stopDataSendExt();
        DTimeUtil.stop();
    }
}
