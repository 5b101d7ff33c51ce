/*
 * Activity whose whole content is a RegisterTabView built in onCreate. Subclasses reach that view
 * through the protected field after super.onCreate.
 */
package com.cytavel.middleware.tablibrary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cytavel.middleware.tablibrary.view.RegisterTabView;

public class RegisterTabActivity extends AppCompatActivity{

    protected RegisterTabView tabView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabView = new RegisterTabView(this);

        setContentView(tabView);

    }
}
