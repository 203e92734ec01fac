/*
 * Builds and immediately shows a custom-layout alert dialog, handing its title, progress bar and
 * message views to a Giraffe_AlertCallback during construction. Buttons are then created in code
 * and appended to the layout's button row in call order, each a quarter of the display width. The
 * display size is read in the constructor, which every button method follows.
 */
package lin.jiu.zz.lin_library.giraffe;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import lin.jiu.zz.lin_library.R;

public class Giraffe_AlertDialog {
    int width = 0;
    int height = 0;
    Context context;
    AlertDialog ad;
    Window window ;
    LinearLayout buttonLayout;
    ProgressBar p;
    public Giraffe_AlertDialog(Context context ,Giraffe_AlertCallback callback){
        this.context = context;
        ad = new AlertDialog.Builder(context, R.style.AlertDialogStyle).create();
        // Shown before the window content is replaced, so the views found below come from
        // giraffe_alertdialog and the callbacks can fill them right away.
        ad.show();
        window = ad.getWindow();
        window.setContentView(R.layout.giraffe_alertdialog);
        TextView title = (TextView) window.findViewById(R.id.title);
        p = (ProgressBar) window.findViewById(R.id.progressBar1);
        // The title callback runs before the message callback, and both receive views already on
        // screen.
        callback.setAlertTitle(title,p);
        TextView message = (TextView) window.findViewById(R.id.message);
        callback.setAlertMessage(message);
        buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Stored so each button can be width/4 wide, e.g. 270 px on a 1080-px display.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    /**
     * The attribute callback sets the text first. Then setp receives the button row, the button
     * and the progress bar to attach click behaviour, and only then is the button added with a
     * 20-px right margin.
     */
    public void setPositiveButton(Giraffe_AlertButtonCallback callback_,Giraffe_setPositiveButton11 setp ){

        Button button = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width/4, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 20, 0);
        button.setLayoutParams(param);
        button.setBackgroundResource(R.drawable.alertdialog_button);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20);
        callback_.setButtonAttribute(button);
        setp.setPositiveButton123(buttonLayout, button,p);
        buttonLayout.addView(button);
    }

    /**
     * The margin is set on param after it was first assigned, then param is reassigned, giving a
     * 20-px left margin. Buttons appear in the order the two methods are called.
     */
    public void setNegativeButton(View.OnClickListener listener,Giraffe_AlertButtonCallback callback_){
        Button button = new Button(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width/4, LinearLayout.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(param);
        button.setBackgroundResource(R.drawable.alertdialog_button2);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20);
        callback_.setButtonAttribute(button);
        button.setOnClickListener(listener);
        param.setMargins(20 , 0 , 0 ,0);
        button.setLayoutParams(param);
        buttonLayout.addView(button);
    }

    public void dismiss(){
        ad.dismiss();
    }

    public interface Giraffe_AlertCallback{
        public void setAlertTitle(TextView title , ProgressBar p);
        public void setAlertMessage(TextView message);
    }

    public interface Giraffe_AlertButtonCallback{
        public void setButtonAttribute(Button button);
    }

    public interface Giraffe_setPositiveButton11{
        public void setPositiveButton123(LinearLayout buttonLayout , Button button , ProgressBar p1);
    }

}
