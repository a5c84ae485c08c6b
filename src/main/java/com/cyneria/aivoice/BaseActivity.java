package com.cyneria.aivoice;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's Activities. Callers need an AppCompatActivity (fragments, permission
 * requests, activity results, lifecycle); subclasses override the lifecycle methods themselves.
 */
public class BaseActivity extends AppCompatActivity {
}
