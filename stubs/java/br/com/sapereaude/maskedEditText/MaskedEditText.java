// Stand-in for the MaskedEditText widget, which no registry here serves: a plain EditText.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {
    /**
     * Mask attributes in attrs are ignored, unlike the library widget, which formats input by its
     * mask.
     */
    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
