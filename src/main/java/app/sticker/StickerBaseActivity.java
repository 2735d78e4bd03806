package app.sticker;

import d.b.k.h;

public abstract class StickerBaseActivity extends h
{

    @Override
    public void onResume() {
        super.onResume();
    }

    // Up navigation behaves like the back button.
    @Override
    public boolean u() {
        onBackPressed();
        return true;
    }
}
