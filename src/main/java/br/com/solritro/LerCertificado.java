/*
 * Opens a PKCS#12 file with a password and passes the first certificate it holds to
 * ConsultarDados, which extracts the holder's company name and CNPJ. keyStore is assigned only in
 * verificarSenha, so that method must run first. Without it, carregarDados returns an empty
 * ConsultarDados. Load failures come back only as false. Keystore errors while reading are kept in
 * mesagemErro.
 */
package br.com.solritro;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

public class LerCertificado {

    private String caminho;
    private String senha;
    private KeyStore keyStore;
    private String mesagemErro = null;

    //Método construtor
    public LerCertificado(String caminho, String senha) {
        this.caminho = caminho;
        this.senha = senha;
    }

    //Método para verificar se a senha está correta
    public boolean verificarSenha() {
        try {
            try (InputStream entrada = new FileInputStream(caminho)) {
                keyStore = KeyStore.getInstance("pkcs12");
                // A wrong password, missing file or unreadable format makes the load throw, and
                // each case ends in false.
                keyStore.load(entrada, senha.toCharArray());
            }
        } catch (FileNotFoundException ex) {
            return false;
        } catch (IOException | KeyStoreException | NoSuchAlgorithmException | CertificateException ex) {
            return false;
        }
        return true;
    }
    
    //Método para carregar dados do certificado digital
    public ConsultarDados carregarDados() {
        try {
            if (keyStore != null) {
                keyStore.getProvider();
                String alias = null;
                Enumeration<String> aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    alias = aliases.nextElement();
                    if (keyStore.containsAlias(alias)) {
                        X509Certificate certificate = (X509Certificate) keyStore.getCertificate(alias);
                        ConsultarDados consultarDados = new ConsultarDados();
                        consultarDados.consultar(certificate);
                        // Returns on the first alias enumerated, so in a file with several entries
                        // the rest are ignored.
                        return consultarDados;
                    }

                }
            }
        } catch (KeyStoreException ex) {
            // Only the first error is kept; later failures do not overwrite it.
            mesagemErro = mesagemErro == null ? "Erro ao verificar a seguraça do arquivo\n" + ex.getMessage() : mesagemErro;
        }
        // Fallback whose getCnpj and getRazao both return null.
        return new ConsultarDados();
    }

    //Método que contem o erro do certificado digital
    public String getMesagemErro() {
        return mesagemErro;
    }

}
