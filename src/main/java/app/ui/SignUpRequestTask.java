/*
 * Background requests for the SignUp screen. Each mode posts one multipart form through
 * signUp.httpHelper and hands the reply, or an empty string if anything threw, to
 * SignUpResponseTask on the UI thread. Mode 0 asks for the type detail list and mode 1 for the
 * branch list, both with an empty form; any other mode sends the registration itself. Request and
 * response modes use different numbers: request 0 goes to response 0, request 1 to response 2, and
 * the registration to response 1.
 */
package app.ui;

import android.graphics.Bitmap;

import com.lordedor.jaberjekservice.SignUp;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.mime.HttpMultipartMode;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.ByteArrayBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;

public final class SignUpRequestTask implements Runnable {

   public final SignUp signUp;
   public final int mode;

   public SignUpRequestTask(final SignUp signUp, final int mode) {
      this.mode = mode;
      this.signUp = signUp;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            // Stays empty when the post fails, so the response step still runs and leaves the type
            // lists null.
            String json = "";
            try {
               final MultipartEntityBuilder multipartEntityBuilder =
                  MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
               final HttpEntity entity = multipartEntityBuilder.build();
               json = signUp.httpHelper.postMultipart(entity, "?cmd=bmf674ryifoegg");
            } catch (final Exception ignored) {
            }
            signUp.runOnUiThread(new SignUpResponseTask(signUp, json, 0));
            break;
         }
         case 1: {
            String data = "";
            try {
               final MultipartEntityBuilder multipartEntityBuilder =
                  MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
               final HttpEntity entity = multipartEntityBuilder.build();
               data = signUp.httpHelper.postMultipart(entity, "?cmd=cbndg54uihefur");
            } catch (final Exception ignored) {
            }
            // Response mode 2 falls to the default branch there, which reads the branch list.
            signUp.runOnUiThread(new SignUpResponseTask(signUp, data, 2));
            break;
         }
         default: {
            String json = "";
            try {
               final ByteArrayOutputStream stream = new ByteArrayOutputStream();
               // Compressed as JPEG at quality 90. A null photoBitmap throws here, so nothing is
               // sent, and the empty reply makes the response step show its failure message.
               signUp.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
               final byte[] imageData = stream.toByteArray();

               final MultipartEntityBuilder multipartEntityBuilder =
                  MultipartEntityBuilder.create().setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

               // The photo goes up as a binary part with a fixed file name; every other field is a
               // plain-text part taken from the SignUp fields.
               multipartEntityBuilder.addPart("foto_driver", new ByteArrayBody(imageData, "Foto Mitra.JPG"));
               multipartEntityBuilder.addPart("name",       new StringBody(signUp.fullName, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("tipe",       new StringBody(signUp.typeId, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("jk",         new StringBody(signUp.genderCode, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("password",   new StringBody(signUp.password, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("phone",      new StringBody(signUp.phoneNumber, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("address",    new StringBody(signUp.homeAddress, ContentType.TEXT_PLAIN));
               // jeken and nopol are always sent with no content.
               multipartEntityBuilder.addPart("jeken",      new StringBody("", ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("nopol",      new StringBody("", ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("latitude",   new StringBody(signUp.latitude, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("longitude",  new StringBody(signUp.longitude, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("id_cabang",  new StringBody(signUp.branchId, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("lang",       new StringBody(signUp.lang, ContentType.TEXT_PLAIN));
               multipartEntityBuilder.addPart("fid_token",  new StringBody(signUp.fidToken, ContentType.TEXT_PLAIN));

               final HttpEntity entity = multipartEntityBuilder.build();
               json = signUp.httpHelper.postMultipart(entity, "?cmd=bmf674ryifoeff");
            } catch (Exception ignored) {
            }
            // Response mode 1 hides the loading overlay and acts on the registration result.
            signUp.runOnUiThread(new SignUpResponseTask(signUp, json, 1));
         }
      }
   }
}
