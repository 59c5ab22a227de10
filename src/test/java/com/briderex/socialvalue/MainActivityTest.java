/*
 * Exercises the main valuation screen end to end under Robolectric. preparar starts the local
 * profile server, whose https redirection sends the app's fetches to made-up Instagram and TikTok
 * pages, and each test launches the screen through Lanzador. Searches finish off the main thread,
 * so buscar and esperar poll while idling the main looper until a result shows. Tests then read
 * the "PREFS" file for the search counter, survey answer and ad choice, and inspect the requests
 * given to the banner and interstitial through getUltimaPeticion.
 */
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
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        // iniciar returns the same server on every call, so profiles added by one test stay in its
        // table for the tests run after it.
        servidor = ServidorPerfiles.iniciar();
        // ana_insta and tika show their counts. The last flag false leaves sin_cuenta's page
        // without a count, which is the case that opens the manual follower entry.
        servidor.perfil("ana_insta", 10000, 0, true, true);
        servidor.perfil("tika", 2000, 50000, true, true);
        servidor.perfil("sin_cuenta", 0, 0, true, false);
        context = RuntimeEnvironment.getApplication();
    }

    private MainActivity arrancar() {
        return Lanzador.arrancar(MainActivity.class);
    }

    private static void esperar(BooleanSupplier listo) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper on each pass so results posted back
        // from the fetch thread are applied, then sleeping 20 ms. Past the deadline the assertion
        // fails the test.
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
        // A failed TikTok count returns to the form, so li_otra1 being shown also counts as done.
        // It also means the wait ends at the first poll if the form is still shown, so it only
        // waits once the search has hidden the form.
        esperar(() -> a.circle_imagen.getVisibility() == View.VISIBLE || a.li_otra1.getVisibility() == View.VISIBLE);
    }

    /**
     * The search starts from the form's field and button. Callers sitting on the result screen
     * call onBackPressed first.
     */
    private static void buscar(MainActivity a, String nombre) throws InterruptedException {
        a.edit_username.setText(nombre);
        a.btn_comprobar.performClick();
        esperarResultado(a);
    }

    private SharedPreferences prefs() {
        // The screen keeps veces, opinion and personalizado in this one file. Values written here
        // with apply() are seen by the next launch, because apply() updates the in-memory
        // preferences at once.
        return context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
    }

    private static String texto(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void arrancaConInstagramYElFormulario() throws Exception {
        MainActivity a = arrancar();

        // s_rss "1" is Instagram, the network selected at launch. "2" is TikTok, as the next test
        // shows.
        assertEquals("1", a.s_rss);
        assertEquals(View.VISIBLE, a.li_otra1.getVisibility());
        assertEquals(View.GONE, a.li_otra2.getVisibility());
        assertEquals(View.GONE, a.linear_foto.getVisibility());
        assertEquals(View.GONE, a.btn_compartir.getVisibility());
        assertEquals(View.GONE, a.li_add_seguidores.getVisibility());
        // The consent stand-in answers UNKNOWN: "no" is stored and a banner with npa=1 loaded.
        assertEquals("no", prefs().getString("personalizado", null));
        // getUltimaPeticion gives the last AdRequest passed to the banner's loadAd.
        AdRequest banner = ((AdView) a.findViewById(R.id.ad_view)).getUltimaPeticion();
        assertEquals("1", banner.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
    }

    @Test
    public void elegirRedCambiaLosBotonesYElFondo() throws Exception {
        MainActivity a = arrancar();
        int blanco = context.getColor(R.color.colorWhite);
        int oscuro = context.getColor(R.color.colorPrimaryDark);

        // Choosing TikTok makes its button white and Instagram's dark, gives the photo area
        // boton_main1 and turns the brand text white. Choosing Instagram reverses the buttons and
        // restores instafondo with black text.
        a.btn_tiktok.performClick();
        assertEquals("2", a.s_rss);
        assertEquals(blanco, a.btn_tiktok.getCurrentTextColor());
        assertEquals(oscuro, a.btn_insta.getCurrentTextColor());
        assertEquals(blanco, a.text_marca.getCurrentTextColor());
        // Backgrounds are compared by the drawable resource they were created from, read through
        // the Robolectric shadow.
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
        // The comparison line is checked only for shape: a number with comma grouping, some text,
        // then a full stop.
        assertTrue(texto(a.texto_html3).matches("Equivale a [0-9,]+ .+\\."));
        assertEquals(View.VISIBLE, a.btn_compartir.getVisibility());
        assertEquals(View.VISIBLE, a.linear_foto.getVisibility());
        esperar(() -> servidor.peticiones().contains("/www.instagram.com/fotos/ana_insta.png"));

        // A suggested account after the profile's own counter in the same script: its count is not taken.
        servidor.perfil("luis_insta", 3000, 0, true, true);
        // luis_insta's script now holds a JSON array with luis_insta's object first and
        // ana_insta's second.
        servidor.sugerido("luis_insta", "ana_insta");
        a.onBackPressed();
        buscar(a, "luis_insta");
        // 3000 × (0.012 + 0.0002 × 10)
        assertEquals("42€", texto(a.texto_html));
    }

    @Test
    public void valoraUnaCuentaDeTiktokYVuelveAlFormularioSiLaCuentaNoSeLee() throws Exception {
        MainActivity a = arrancar();
        a.btn_tiktok.performClick();
        a.edit_username.setText(" tika ");
        // Spaces surround the name and the search comes from the keyboard action instead of the
        // button. texto_html2 and s_ultimo show the name trimmed.
        a.edit_username.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperarResultado(a);

        // 2000 × (0.012 + 0.0002 × 4)
        assertEquals("25.6€", texto(a.texto_html));
        assertEquals("La cuenta @tika está valorada en", texto(a.texto_html2));
        assertEquals(View.VISIBLE, a.btn_compartir.getVisibility());
        // A TikTok search is counted once its count parses.
        assertEquals(1, prefs().getInt("veces", 0));
        assertEquals("tika", a.s_ultimo);

        // tik_sin_cuenta's page carries no SIGI_STATE script, so no count can be read.
        servidor.perfil("tik_sin_cuenta", 0, 0, true, false);
        a.onBackPressed();
        buscar(a, "tik_sin_cuenta");
        assertEquals("Calculos de TikTok saturados, prueba en unos minutos", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.li_otra1.getVisibility());
        assertEquals(View.GONE, a.li_otra2.getVisibility());
        // s_donde "1" goes with the form being shown, as after the empty search in the next test.
        assertEquals("1", a.s_donde);
        assertEquals(1, prefs().getInt("veces", 0));

        servidor.perfil("tika_dos", 1000, 0, true, true);
        // tika_dos's stats object lists tika_dos before tika. buscar needs no back press here,
        // since the failed search already returned to the form.
        servidor.sugerido("tika_dos", "tika");
        buscar(a, "tika_dos");
        // 1000 × (0.012 + 0.0002 × 8)
        assertEquals("13.6€", texto(a.texto_html));
    }

    @Test
    public void usuarioNoEncontradoConYSinRed() throws Exception {
        MainActivity a = arrancar();
        // An empty name leaves the form up and s_donde at "1".
        a.btn_comprobar.performClick();
        assertEquals(View.VISIBLE, a.li_otra1.getVisibility());
        assertEquals("1", a.s_donde);

        // nadie is not in the table, so the server answers its page with 404.
        buscar(a, "nadie");
        assertEquals(context.getString(R.string.inicio_no_encontrado), texto(a.texto_html2));
        assertEquals("", texto(a.texto_html));
        assertEquals(View.GONE, a.btn_compartir.getVisibility());
        // The server records the fallback picture's path and answers 404, since the path is not
        // under /fotos.
        esperar(() -> servidor.peticiones().contains(
                "/img.freepik.com/vector-gratis/hombre-negocios-es-confuso_76775-235.jpg"));

        ConnectivityManager red = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectivityService.isConnected returns false, and the not-found
        // text gains the no-Wi-Fi line after a newline.
        shadowOf(red).setActiveNetworkInfo(null);
        a.edit_username2.setText("nadie2");
        // This search uses the result screen's own field and button, not the form.
        a.re_calcular2.performClick();
        esperarResultado(a);
        assertEquals(context.getString(R.string.inicio_no_encontrado) + "\n" + context.getString(R.string.inicio_no_wifi),
                texto(a.texto_html2));
    }

    @Test
    public void seguidoresEscritosAMano() throws Exception {
        MainActivity a = arrancar();
        // sin_cuenta's page has a picture but no count, so the manual panel opens with the name in
        // its prompt.
        buscar(a, "sin_cuenta");
        assertEquals(View.VISIBLE, a.li_add_seguidores.getVisibility());
        assertEquals(View.GONE, a.btn_compartir.getVisibility());
        assertEquals("Escribe los seguidores de @sin_cuenta", texto(a.txt_seguidores));

        // Pressing the button with the field still empty keeps the panel open.
        a.btn_add_seguidores.performClick();
        assertEquals(View.VISIBLE, a.li_add_seguidores.getVisibility());

        a.edit_seguidores.setText("500");
        // The typed count is valued on the click itself, with no fetch, so the amount is checked
        // without waiting.
        a.btn_add_seguidores.performClick();
        // 500 × (0.012 + 0.0002 × 10)
        assertEquals("7€", texto(a.texto_html));
        assertEquals(View.GONE, a.li_add_seguidores.getVisibility());
        assertEquals(View.VISIBLE, a.texto_html3.getVisibility());
        assertTrue(texto(a.texto_html3).startsWith("Equivale a "));
        assertEquals(View.VISIBLE, a.btn_compartir.getVisibility());
    }

    @Test
    public void buscaOtraVezDesdeElResultado() throws Exception {
        MainActivity a = arrancar();
        buscar(a, "ana_insta");

        // Searching from the result screen keeps Instagram selected, and the trailing space is
        // trimmed, so s_username is tika.
        a.edit_username2.setText("tika ");
        a.re_calcular2.performClick();
        // The test waits on the text because the picture left by the first result would end
        // esperarResultado at once.
        esperar(() -> texto(a.texto_html2).contains("@tika"));
        assertEquals("tika", a.s_username);
        // Each of the three searches in this test adds one to veces: ana_insta makes 1, tika 2 and
        // the last one 3.
        assertEquals(2, prefs().getInt("veces", 0));

        a.edit_username2.setText("ana_insta");
        a.edit_username2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        esperar(() -> texto(a.texto_html2).contains("@ana_insta"));
        assertEquals("138€", texto(a.texto_html));
        // A search from the result screen also copies the name into the form's field.
        assertEquals("ana_insta", texto(a.edit_username));
        assertEquals(3, prefs().getInt("veces", 0));
    }

    @Test
    public void compartirDibujaLaTarjetaYAbreElSelector() throws Exception {
        MainActivity a = arrancar();
        buscar(a, "ana_insta");
        // Sharing renders the result card to socialvalue.png in the external cache. It then wraps
        // an ACTION_SEND of that file's URI in a chooser.
        a.btn_compartir.performClick();

        File imagen = new File(a.getExternalCacheDir(), "socialvalue.png");
        assertTrue(imagen.length() > 0);
        Intent selector = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        assertEquals("image/png", envio.getType());
        assertEquals(Uri.fromFile(imagen), envio.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void atrasVuelveAlFormularioYDesdeElSale() throws Exception {
        MainActivity a = arrancar();
        buscar(a, "ana_insta");

        // The first back press leaves the result for the form. Only a back press on the form
        // finishes the activity.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.li_otra1.getVisibility());
        assertEquals(View.GONE, a.li_otra2.getVisibility());
        assertEquals(View.GONE, a.btn_compartir.getVisibility());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void encuestaEnLaSegundaBusquedaLlevaALaTienda() throws Exception {
        MainActivity a = arrancar();
        buscar(a, "ana_insta");
        // No dialog exists after the first search. The survey comes with the second, when veces
        // reaches 2.
        assertNull(ShadowDialog.getLatestDialog());
        a.onBackPressed();
        buscar(a, "sin_cuenta");

        Dialog encuesta = ShadowDialog.getLatestDialog();
        assertTrue(encuesta.isShowing());
        // alert_btn_si swaps in the second question: alert_li2 with alert_text2.
        encuesta.findViewById(R.id.alert_btn_si).performClick();
        assertEquals(View.VISIBLE, encuesta.findViewById(R.id.alert_li2).getVisibility());
        assertEquals(context.getString(R.string.alert_text2), texto(encuesta.findViewById(R.id.alert_text)));

        // alert_btn_si2 stores opinion "no", opens the app's Play Store page and dismisses the
        // dialog.
        encuesta.findViewById(R.id.alert_btn_si2).performClick();
        assertEquals("no", prefs().getString("opinion", null));
        Intent tienda = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.briderex.socialvalue", tienda.getDataString());
        assertFalse(encuesta.isShowing());

        // The counter is kept across launches.
        assertEquals(2, arrancar().veces_visto);
    }

    @Test
    public void encuestaCadaDieciseisYSusRespuestasNo() throws Exception {
        // Preset to 15, so this search makes 16 and brings the survey.
        prefs().edit().putInt("veces", 15).apply();
        MainActivity a = arrancar();
        buscar(a, "ana_insta");
        Dialog encuesta = ShadowDialog.getLatestDialog();
        encuesta.findViewById(R.id.alert_btn_si).performClick();
        // alert_btn_no2 stores "yes", closes the dialog and starts no activity.
        encuesta.findViewById(R.id.alert_btn_no2).performClick();
        assertFalse(encuesta.isShowing());
        assertEquals("yes", prefs().getString("opinion", null));
        assertNull(shadowOf(a).getNextStartedActivity());

        // 31 becomes 32, the next count here that shows the survey. The new launch reads the value
        // written just before it.
        prefs().edit().putInt("veces", 31).apply();
        a = arrancar();
        buscar(a, "sin_cuenta");
        encuesta = ShadowDialog.getLatestDialog();
        // Declining the first question stores "no" both in the preferences and in s_opinion.
        encuesta.findViewById(R.id.alert_btn_no).performClick();
        assertEquals("no", prefs().getString("opinion", null));
        assertEquals("no", a.s_opinion);
    }

    @Test
    public void anunciosCadaTresYCuatroBusquedas() throws Exception {
        // veces starts at 2, so the two searches make 3 and 4. An opinion is already stored before
        // launch.
        prefs().edit().putInt("veces", 2).putString("opinion", "no").apply();
        MainActivity a = arrancar();
        AdView banner = a.findViewById(R.id.ad_view);
        // The interstitial is read from its private field by reflection, so the request it was
        // given can be inspected.
        InterstitialAd intersticial = ReflectionHelpers.getField(a, "mInterstitialAd");
        AdRequest inicial = banner.getUltimaPeticion();

        buscar(a, "ana_insta");
        // Search 3 loads an interstitial request with npa=1, while the banner keeps the same
        // request object it got at launch.
        assertEquals("1", intersticial.getUltimaPeticion().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertEquals(inicial, banner.getUltimaPeticion());

        a.onBackPressed();
        buscar(a, "sin_cuenta");
        // Search 4 reloads the banner with a new npa=1 request.
        assertEquals("1", banner.getUltimaPeticion().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        assertTrue(inicial != banner.getUltimaPeticion());

        // A stored personalised choice sends both requests without npa.
        prefs().edit().putInt("veces", 11).apply();
        a = arrancar();
        // Setting the field after launch replaces the "no" that the consent answer stored during
        // setup. The launch requests carried npa=1, so the null extras below show that both
        // requests were made after the search.
        a.personalizado = "yes";
        banner = a.findViewById(R.id.ad_view);
        intersticial = ReflectionHelpers.getField(a, "mInterstitialAd");
        buscar(a, "ana_insta");
        assertNull(banner.getUltimaPeticion().getNetworkExtrasBundle(AdMobAdapter.class));
        assertNull(intersticial.getUltimaPeticion().getNetworkExtrasBundle(AdMobAdapter.class));
    }
}
