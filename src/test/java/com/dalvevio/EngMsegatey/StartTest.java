package com.dalvevio.EngMsegatey;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {
    @Test
    public void firstStartCopiesTheDatabaseAndShowsTheCategories() throws Exception {
        MainActivity main = startApp();
        assertTrue(app.getDatabasePath("Message.db").exists());
        RecyclerView list = (RecyclerView) main.findViewById(R.id.SmsCat);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
