// Stand-in for a shrunk library hook (not served by any registry): only the members that
// app.settings.AppSettings callers use. Ads used to fill this exit handler; here both calls do nothing.
package c.c.b.a;

public class c0 {
    public void onExit() {
    }

    public void release() {
    }
}
