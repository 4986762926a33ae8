/*
 * Activity that shows a message screen backed by the Realtime Database "users" node. onCreate
 * finds the input field, button and RecyclerView, and reads the device's ANDROID_ID. It attaches a
 * click handler that pushes a child value, then listens to the whole node, walking every child's
 * message fields on each change.
 */
package com.privomex.rider.utility;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privomex.rider.R;

import java.util.ArrayList;

public class firebaseRealTimeDataBase extends AppCompatActivity{
    private DatabaseReference mDatabase;
    private String token,android_id;
    protected ArrayList<String> usernames = new ArrayList<String>();
    private Button btnSubmit;
    private EditText mEtMessage;
    private static final String TAG = "firebaseRealTimeDataBase";
    private DatabaseReference myRef;
    private FirebaseDatabase database;
    EditText input;
    Button fab;
    ArrayAdapter<String> adapt;
    RecyclerView recyclerView;
    Context context;
    private ListView listOfMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_activity);
        input = findViewById(R.id.input);
        fab = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recyclerView);
        database = FirebaseDatabase.getInstance();
        // Every read and write below targets the "users" child of the database root.
        mDatabase = database.getReference( "users");
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // This runs once, at creation, not on each click. The handler is attached only if the
        // field already holds text from the layout at that moment.
        if (!input.getText().toString().equals("")){
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // push() makes a new child with a generated key, so each click adds an entry
                    // instead of overwriting one.
                    mDatabase.push().setValue("hello");
                    input.setText("");
                }
            });
        }

        // The listener gets the full "users" snapshot once when attached and again after every
        // change under it.
        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (usernames != null) {
                    usernames.clear();
                }
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    String deviceToken = (String) child.child("deviceToken").getValue();
                    // getValue() returns null for a missing field, so every child must have
                    // messageText, messageUser and messageTime, or toString throws
                    // NullPointerException.
                    String message = child.child("messageText").getValue().toString();
                    String name = child.child("messageUser").getValue().toString();
                    String messageTime = "" + child.child("messageTime").getValue().toString();
                }

                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                // A new LinearLayoutManager is set on each data change.
                recyclerView.setLayoutManager(llm);
                DataSnapshot data;
                data = dataSnapshot.child("messageText");
                // Counts only the direct children of "users".
                String count = String.valueOf(dataSnapshot.getChildrenCount());

            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

}
