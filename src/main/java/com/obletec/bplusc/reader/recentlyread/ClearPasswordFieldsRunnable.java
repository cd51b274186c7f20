/*
 * Empties the old, new and confirmation password fields of the WlanModifyPassword screen;
 * ModifyPasswordHandler posts it through activity.handler after a failed change.
 */
package com.obletec.bplusc.reader.recentlyread;

final class ClearPasswordFieldsRunnable implements Runnable
{
    final ModifyPasswordHandler handler;

    ClearPasswordFieldsRunnable(final ModifyPasswordHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        handler.activity.oldPasswordEditText.setText("");
        handler.activity.againPasswordEditText.setText("");
        handler.activity.newPasswordEditText.setText("");
    }
}
