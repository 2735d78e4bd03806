package app.sticker;

import androidx.appcompat.app.AppCompatActivity;

public abstract class StickerBaseActivity extends AppCompatActivity
{

    @Override
    public void onResume() {
        super.onResume();
    }

    // Up navigation behaves like the back button.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
