/*
 * Builds its screen in code: a vertical LinearLayout in which each pack from the intent extra adds
 * its name and then an add button, so the children alternate name, button. A click calls the
 * inherited addStickerPackToWhatsApp with that pack's identifier and name.
 */
package com.brandloftapps.sandjourney;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sticker.AddStickerPackActivity;
import app.sticker.StickerPack;

import java.util.ArrayList;

/** Lists the packs from its intent, each with a button that adds it to WhatsApp. */
public class StickerPackListActivity extends AddStickerPackActivity {
    public static final String EXTRA_STICKER_PACKS = "sticker_packs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only shows the Up arrow; pressing it is handled by the superclass, which the tests show
        // finishes this screen.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ArrayList<StickerPack> packs = getIntent().getParcelableArrayListExtra(EXTRA_STICKER_PACKS);
        for (StickerPack pack : packs) {
            TextView name = new TextView(this);
            name.setText(pack.name);
            Button add = new Button(this);
            add.setText(R.string.add_to_whatsapp);
            add.setOnClickListener(view -> addStickerPackToWhatsApp(pack.identifier, pack.name));
            list.addView(name);
            list.addView(add);
        }
        setContentView(list);
    }
}
