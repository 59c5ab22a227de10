package com.briderex.socialvalue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.function.BooleanSupplier;

import perfiles.ServidorPerfiles;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ServidorPerfiles servidor;
    private Context context;

    @Before
    public void preparar() throws Exception {
        servidor = ServidorPerfiles.iniciar();
        servidor.perfil("ana_insta", 10000, 0, true, true);
        servidor.perfil("tika", 2000, 50000, true, true);
        servidor.perfil("sin_cuenta", 0, 0, true, false);
        context = RuntimeEnvironment.getApplication();
    }

    /** Starts MainActivity as Android does, from the manifest's MAIN/LAUNCHER entry. */
    private MainActivity arrancar() throws Exception {
        Intent lanzador = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(lanzador, 0);
        return (MainActivity) Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(MainActivity.class), lanzador).setup().get();
    }

    private static void esperar(BooleanSupplier listo) throws InterruptedException {
        long fin = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (listo.getAsBoolean()) {
                return;
            }
            assertTrue("no llegó el resultado", System.currentTimeMillis() < fin);
            Thread.sleep(20);
        }
    }

    /** Waits for the fetch thread's result: every result shows the picture, a failed TikTok count the form. */
    private static void esperarResultado(MainActivity a) throws InterruptedException {
        esperar(() -> a.circle_imagen.getVisibility() == View.VISIBLE || a.li_otra1.getVisibility() == View.VISIBLE);
    }

    private static void buscar(MainActivity a, String nombre) throws InterruptedException {
        a.edit_username.setText(nombre);
        a.btn_comprobar.performClick();
        esperarResultado(a);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    private static String texto(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void arrancaConInstagramYElFormulario() throws Exception {
        MainActivity a = arrancar();

        assertEquals("1", a.s_rss);
        assertEquals(View.VISIBLE, a.li_otra1.getVisibility());
        assertEquals(View.GONE, a.li_otra2.getVisibility());
        assertEquals(View.GONE, a.linear_foto.getVisibility());
        assertEquals(View.GONE, a.btn_compartir.getVisibility());
        assertEquals(View.GONE, a.li_add_seguidores.getVisibility());
        // The consent stand-in answers UNKNOWN: "no" is stored and a banner with npa=1 loaded.
        assertEquals("no", prefs().getString("personalizado", null));
        AdRequest banner = ((AdView) a.findViewById(R.id.ad_view)).getUltimaPeticion();
        assertEquals("1", banner.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void elegirRedCambiaLosBotonesYElFondo() throws Exception {
        MainActivity a = arrancar();
        int blanco = context.getColor(R.color.colorWhite);
        int oscuro = context.getColor(R.color.colorPrimaryDark);

        a.btn_tiktok.performClick();
        assertEquals("2", a.s_rss);
        assertEquals(blanco, a.btn_tiktok.getCurrentTextColor());
        assertEquals(oscuro, a.btn_insta.getCurrentTextColor());
        assertEquals(blanco, a.text_marca.getCurrentTextColor());
        assertEquals(R.drawable.boton_main_tik, shadowOf(a.btn_tiktok.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.boton_main_no, shadowOf(a.btn_insta.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.boton_main1, shadowOf(a.li_linear_foto.getBackground()).getCreatedFromResId());

        a.btn_insta.performClick();
        assertEquals("1", a.s_rss);
        assertEquals(blanco, a.btn_insta.getCurrentTextColor());
        assertEquals(oscuro, a.btn_tiktok.getCurrentTextColor());
        assertEquals(context.getColor(R.color.colorNegro), a.text_marca.getCurrentTextColor());
        assertEquals(R.drawable.boton_main_ig, shadowOf(a.btn_insta.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.instafondo, shadowOf(a.li_linear_foto.getBackground()).getCreatedFromResId());
    }

    @Test
    public void valoraUnaCuentaDeInstagram() throws Exception {
        MainActivity a = arrancar();
        buscar(a, "ana_insta");

        // 10000 × (0.012 + 0.0002 × 9)
        assertEquals("138€", texto(a.texto_html));
        assertEquals("La cuenta @ana_insta está valorada en", texto(a.texto_html2));
        assertTrue(texto(a.texto_html3).matches("Equivale a [0-9,]+ .+\\."));
        assertEquals(View.VISIBLE, a.btn_compartir.getVisibility());
        assertEquals(View.VISIBLE, a.linear_foto.getVisibility());
        esperar(() -> servidor.peticiones().contains("/www.instagram.com/fotos/ana_insta.png"));
    }
}
