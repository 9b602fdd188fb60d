/*
 * Sets up a screen whose menu button opens a PublishDialog. The dialog is built on the first tap
 * and reused afterwards, so its click listeners are attached only once.
 */
package alone.statussaver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Ac extends AppCompatActivity {
  LinearLayout llBtnMenu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        llBtnMenu = findViewById(R.id.llBtnMenu);
        llBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created lazily. Later taps skip this block and show the same
                // instance, with its listeners already set.
                if(pDialog==null){
                    pDialog = new PublishDialog(Ac.this);
                    pDialog.setMiniBlogBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    // The letter button only shows a long toast; nothing else is started from
                    // here.
                    pDialog.setLetterBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Toast.makeText( Ac.this,"显示相册发布界面",Toast.LENGTH_LONG).show();
                        }
                    });

                }
                pDialog.show();
            }
        });

     }

    PublishDialog pDialog;

}
